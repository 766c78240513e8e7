package com.belmevex.janki.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer: a page leaving to the left slides normally, while a page on the right stays in
 * place, fades and shrinks toward MIN_SCALE.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1) //this page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) {   // [-1,0] //use the default slide transition when moving to the left page.
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) { // (0,1]   //fade the page out.
            view.setAlpha(1 - position);
            //counteract the default slide transition.
            view.setTranslationX(pageWidth * -position);
            // Scale runs from 1 at position 0 down to MIN_SCALE at 1; at position 0.5 it is 0.75 +
            // 0.25 * 0.5 = 0.875.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            //this page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
