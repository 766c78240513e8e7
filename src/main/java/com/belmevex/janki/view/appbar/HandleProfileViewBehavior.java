/*
 * CoordinatorLayout calls layoutDependsOn to link the child to an AppBarLayout sibling, then calls
 * onDependentViewChanged each time that bar moves, where the child's alpha is set from how far the
 * bar has scrolled.
 */
package com.belmevex.janki.view.appbar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Fades a header view out as the app bar collapses. The constructor attaches the behavior to the
 * given view when that view is a direct child of a CoordinatorLayout; otherwise it does nothing.
 */
public class HandleProfileViewBehavior extends CoordinatorLayout.Behavior<View> {

    public HandleProfileViewBehavior(View view) {
        if (view != null && view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).setBehavior(this);
            // Requests a new layout so the parent picks up the newly set behavior.
            view.requestLayout();
        }
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof AppBarLayout;
    }

    /**
     * The alpha goes from 1 with the app bar fully open to 0 with it fully collapsed.
     */
    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        int range = ((AppBarLayout) dependency).getTotalScrollRange();
        // A bar that cannot scroll gives range 0, so the alpha is left as it is and no division by
        // zero happens.
        if (range <= 0) {
            return false;
        }
        // Top runs from 0 to -range as the bar collapses, e.g. range 200 and top -50 give 0.25 and
        // alpha 0.75; the clamp keeps overscroll inside 0..1.
        float collapsed = Math.max(0f, Math.min(1f, -dependency.getTop() / (float) range));
        child.setAlpha(1f - collapsed);
        // False, because only the child's alpha changes, not its size or position.
        return false;
    }
}
