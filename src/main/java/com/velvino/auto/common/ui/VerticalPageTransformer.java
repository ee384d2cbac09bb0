package com.velvino.auto.common.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Turns ViewPager's horizontal paging into vertical movement. A page leaving to the left slides
 * up; a page coming in from the right fades and shrinks in place.
 */
public class VerticalPageTransformer implements ViewPager.PageTransformer {

    private static float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            // Counteract the horizontal slide and move the page vertically
            view.setAlpha(1);
            // Scale is reset because the page may have been shrunk while it was in (0,1].
            view.setScaleX(1);
            view.setScaleY(1);
            // Example with a 400x800 page at position -0.5: translationX is 200, which cancels the
            // slide, and translationY is -400.
            view.setTranslationY(pageHeight * position);
            view.setTranslationX(pageWidth * -1 * position);

        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.setAlpha(1 - position);

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -1 * position);

            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // At position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875 and alpha is 0.5.
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
