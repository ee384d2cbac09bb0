/*
 * Each draw builds one circular path from the current size and padding, clips the canvas to it,
 * lets NetworkImageView draw the image inside, and then restores the canvas.
 */
package com.velvino.auto.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView clipped to the largest circle that fits its content area.
 */
public class CircleImageView extends NetworkImageView {

    /**
     * Reused for every frame so drawing allocates nothing; it is reset before each use.
     */
    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Rebuilt on every draw because size or padding may have changed. For example, 100 by 60
        // of content with 10 px left and top padding gives a centre of (60, 40) and a radius of
        // 30.
        mClipPath.reset();
        mClipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        // The save and restore pair limits the clip to this view's drawing; without the restore,
        // the clip would stay on the canvas for whatever draws next.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
