package com.velvino.auto.common.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the pages next to the current one while the pager is swiped, so the
 * current page seems to come forward.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            // Off screen on either side.
            view.setAlpha(0);
            return;
        }
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        // 1 for the current page, down to MIN_SCALE for a page one full width away.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
        float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;
        // Shrinking leaves a gap at the edges; moving the page by the margin keeps it next to
        // its neighbour.
        if (position < 0) {
            view.setTranslationX(horizontalMargin - verticalMargin / 2);
        } else {
            view.setTranslationX(-horizontalMargin + verticalMargin / 2);
        }
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
