/*
 * Draws everything in onDraw: a circle in mCirclePaint's colour, an optional icon centred on it,
 * and a 90 degree arc whose start angle comes from the uptime clock, so each frame shows the arc
 * further round. The next frame is posted from onDraw itself while the view is shown, so the
 * animation needs no timer and stops on its own when the view is hidden. setIconDrawable and
 * setBackgroundColor change only the icon or the circle paint and ask for a redraw.
 */
package com.velvino.auto.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round busy indicator: a filled circle in the background colour with an icon in the middle and
 * an arc turning around its rim while the view is shown.
 */
public class CustomProgressSpinner extends View {

    /**
     * Length of one full turn of the arc.
     */
    private static final long TURN_MILLIS = 1000;
    private static final float ARC_SWEEP = 90;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    /**
     * 48 dp in pixels, for example 96 at density 2. onMeasure uses it when the parent leaves the
     * size open.
     */
    private final int mDefaultSize;
    private Drawable mIcon;

    public CustomProgressSpinner(Context context) {
        this(context, null);
    }

    public CustomProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDefaultSize = Math.round(48 * density);
        // Transparent until setBackgroundColor is called, so at first only the arc and the icon
        // show.
        mCirclePaint.setColor(Color.TRANSPARENT);
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        // 3 dp stroke. onDraw also uses this width as the arc's inset.
        mArcPaint.setStrokeWidth(3 * density);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param resId drawable shown in the middle of the circle
     */
    public void setIconDrawable(int resId) {
        mIcon = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /**
     * Colours the circle behind the icon, not the whole view rectangle.
     */
    @Override
    public void setBackgroundColor(int color) {
        mCirclePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes mDefaultSize when unspecified, caps it under AT_MOST and takes the
        // parent's size under EXACTLY.
        setMeasuredDimension(resolveSize(mDefaultSize, widthMeasureSpec),
                resolveSize(mDefaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius comes from the smaller padded side, so the circle fits in a view that is not
        // square.
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        canvas.drawCircle(cx, cy, radius, mCirclePaint);

        if (mIcon != null) {
            // The icon fills a square whose side equals the radius. For example, radius 48 gives
            // half 24 and bounds 48 px wide.
            int half = Math.round(radius / 2f);
            mIcon.setBounds(Math.round(cx) - half, Math.round(cy) - half, Math.round(cx) + half,
                    Math.round(cy) + half);
            mIcon.draw(canvas);
        }

        // The stroke is centred on the arc's path, so insetting by the stroke width keeps the
        // stroke inside the circle's rim.
        float inset = mArcPaint.getStrokeWidth();
        mArcBounds.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
        // For example, uptime 12250 ms gives 250 % 1000 = 250, so the arc starts at 90 degrees.
        float start = (SystemClock.uptimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS;
        canvas.drawArc(mArcBounds, start, ARC_SWEEP, false, mArcPaint);

        // Keeps the frames coming only while this view and its ancestors are visible.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
