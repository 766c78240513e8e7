/*
 * A ViewPager that treats any nested ViewPager under the touch point as able to scroll, so a
 * horizontal drag over an inner pager goes to that inner pager.
 */
package com.belmevex.janki.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Custom2ViewPager extends ViewPager {
    public Custom2ViewPager(Context context) {
        super(context);
    }

    public Custom2ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // When the touched child is a ViewPager, this returns true even if that pager is already
        // at its edge, so the outer pager never takes the drag there.
        if (v != this && v instanceof ViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
