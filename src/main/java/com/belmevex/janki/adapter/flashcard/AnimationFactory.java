/*
 * Flips a ViewAnimator to its next child in two halves, swapping the child at the edge-on midpoint
 * so the switch is hidden.
 */
package com.belmevex.janki.adapter.flashcard;

import android.widget.ViewAnimator;

/**
 * Card flip of a flashcard: the shown side turns away a quarter turn, the next child of the
 * ViewAnimator is shown and turns in the rest of the way.
 */
public class AnimationFactory {

    public enum FlipDirection {
        LEFT_RIGHT
    }

    public static void flipTransition(final ViewAnimator viewAnimator, FlipDirection direction, long duration) {
        if (viewAnimator.getChildCount() < 2) return;
        // This wraps around: with two children and child 1 showing, next is 0. With fewer than two
        // children the method has already returned.
        final int next = (viewAnimator.getDisplayedChild() + 1) % viewAnimator.getChildCount();
        // Each half gets duration / 2, so an odd 301 gives two 150 ms halves.
        viewAnimator.animate().rotationY(90f).setDuration(duration / 2).withEndAction(() -> {
            viewAnimator.setDisplayedChild(next);
            viewAnimator.setRotationY(-90f);
            viewAnimator.animate().rotationY(0f).setDuration(duration / 2).start();
        }).start();
    }
}
