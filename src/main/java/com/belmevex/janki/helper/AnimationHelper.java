/*
 * Provides slide transitions for opening and leaving activities, and a short scale pulse for
 * views. The transition methods pass resource pairs to overridePendingTransition, which takes
 * effect when called right after startActivity or finish. ScaleAnimation shrinks a view and lets
 * it return within a single animation, then runs an optional callback.
 */
package com.belmevex.janki.helper;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.VoidCallback;

public class AnimationHelper {

    private static final float SCALE = 0.94f;
    private static final long DURATION = 200;

    public static void openActivity(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public static void backActivity(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * A scale of 0 selects SCALE. With CycleInterpolator the view reaches the target scale halfway
     * through (sin 0.5π = 1) and is back at its start scale at the end (sin π = 0), all within
     * DURATION ms. The callback runs only when the animation ends normally, not when it is
     * cancelled.
     */
    public static void ScaleAnimation(final View view, final VoidCallback animationListener, float scale) {
        ViewCompat.animate(view)
                .setDuration(DURATION)
                .scaleX(scale != 0 ? scale : SCALE).scaleY(scale != 0 ? scale : SCALE)
                .setInterpolator(new CycleInterpolator())
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        if (animationListener != null) {
                            animationListener.execute();
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                }).withLayer().start();
    }

    private static class CycleInterpolator implements Interpolator {

        private final float mCycles = 0.5f;

        @Override
        public float getInterpolation(final float input) {
            return (float) Math.sin(2.0f * mCycles * Math.PI * input);
        }
    }
}
