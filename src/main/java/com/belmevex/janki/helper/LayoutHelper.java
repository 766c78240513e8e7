/*
 * Changes take effect at once, with no animation.
 */
package com.belmevex.janki.helper;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * View size helpers: opening a view to a given height, closing it, and dp to pixels.
 */
public class LayoutHelper {

    /**
     * Shows the view at targetHeight pixels.
     */
    public static void expand(View view, int targetHeight) {
        // The view must already have layout params, from inflation or a parent; its height is
        // replaced and setLayoutParams requests a new layout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = targetHeight;
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view; expand brings it back.
     */
    public static void collapse(View view) {
        view.setVisibility(View.GONE);
    }

    public static int dpToPx(int dp, Context context) {
        // Example: 16 dp at density 1.5 is 24 px; 15 dp at 1.5 is 22.5, rounded to 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
