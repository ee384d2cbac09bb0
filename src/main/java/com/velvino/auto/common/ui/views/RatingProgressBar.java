package com.velvino.auto.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal bar showing a rating out of 10.
 */
public class RatingProgressBar extends ProgressBar {

    private static final int MAX_POINTS = 10;
    /**
     * Progress steps per rating point, so ratings such as 8.5 are shown exactly.
     */
    private static final int STEPS_PER_POINT = 10;

    public RatingProgressBar(Context context) {
        this(context, null);
    }

    public RatingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(MAX_POINTS * STEPS_PER_POINT);
    }

    /**
     * @param point the rating, 0 to 10; values outside are clamped by ProgressBar
     */
    public void setProgressPoint(float point) {
        setProgress(Math.round(point * STEPS_PER_POINT));
    }
}
