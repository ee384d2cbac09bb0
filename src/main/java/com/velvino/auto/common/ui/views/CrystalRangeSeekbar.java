/*
 * The selection lives only in two fractions of the bar. apply turns the start values into
 * fractions, touches move the fractions directly, and the getters turn fractions back into values
 * through toValue, which snaps and rounds them. The bounds, steps and start values should be set
 * first and apply called last, because each bound setter also resets its start value.
 */
package com.velvino.auto.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.velvino.auto.R;

/**
 * Seek bar with two thumbs choosing a range between a minimum and a maximum value. Thumb
 * positions are kept as fractions of the bar (0 to 1), so right after setMinValue and
 * setMaxValue the whole range is selected. Selected values snap to the steps counted from the
 * minimum and are reported as whole numbers (Long).
 */
public class CrystalRangeSeekbar extends View {

    /**
     * Values of mPressedThumb; while it is THUMB_NONE, moveThumb ignores touch positions.
     */
    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    /**
     * Changing the bounds without calling apply keeps the fractions, so the reported values
     * rescale to the new bounds.
     */
    private float mMinValue = 0;
    private float mMaxValue = 100;
    private float mSteps = 0;
    /**
     * Read only by apply.
     */
    private float mMinStartValue = 0;
    private float mMaxStartValue = 100;
    /**
     * The fractions always satisfy 0 <= mNormalizedMin <= mNormalizedMax <= 1; apply and moveThumb
     * both keep this.
     */
    private float mNormalizedMin = 0;
    private float mNormalizedMax = 1;
    private int mPressedThumb = THUMB_NONE;

    /**
     * Sizes in pixels, made from dp in the constructor; at density 2 the thumb radius is 20 px and
     * the bar is 8 px high.
     */
    private final float mThumbRadius;
    private final float mBarHeight;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnRangeSeekbarChangeListener mChangeListener;
    private OnRangeSeekbarFinalValueListener mFinalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mBarHeight = 4 * density;
        mBarPaint.setColor(ContextCompat.getColor(context, R.color.very_light_gray));
        mRangePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * This also overwrites the min start value, so setMinStartValue must come after it to have an
     * effect.
     */
    public void setMinValue(float minValue) {
        mMinValue = minValue;
        mMinStartValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        mMaxStartValue = maxValue;
    }

    /**
     * Step size in value units, counted from the minimum; 0 or less turns snapping off.
     */
    public void setSteps(float steps) {
        mSteps = steps;
    }

    /**
     * Takes effect on apply().
     */
    public void setMinStartValue(float minStartValue) {
        mMinStartValue = minStartValue;
    }

    /**
     * Takes effect on apply().
     */
    public void setMaxStartValue(float maxStartValue) {
        mMaxStartValue = maxStartValue;
    }

    /**
     * Moves the thumbs to the start values and reports the new selection to the change listener.
     */
    public void apply() {
        mNormalizedMin = normalize(mMinStartValue);
        // The max fraction is raised to the min one, so the thumbs cannot cross even when the
        // start values are given in reverse order.
        mNormalizedMax = Math.max(mNormalizedMin, normalize(mMaxStartValue));
        invalidate();
        notifyValueChanged();
    }

    public Number getSelectedMinValue() {
        return toValue(mNormalizedMin);
    }

    public Number getSelectedMaxValue() {
        return toValue(mNormalizedMax);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        mChangeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        mFinalValueListener = listener;
    }

    /**
     * Maps a value to a fraction clamped to 0..1; with bounds 0..200, a value of 50 gives 0.25 and
     * 250 gives 1. Equal bounds return 0 so nothing is divided by zero.
     */
    private float normalize(float value) {
        if (mMaxValue == mMinValue) {
            return 0;
        }
        return Math.max(0, Math.min(1, (value - mMinValue) / (mMaxValue - mMinValue)));
    }

    /**
     * Example with bounds 0..100 and steps 5: a fraction of 0.33 gives 33, and 33 / 5 = 6.6 rounds
     * to 7, which gives 35. The value is clamped after snapping because a step can overshoot: with
     * bounds 0..98 and steps 5, 98 snaps to 100 and is clamped back to 98.
     */
    private Long toValue(float normalized) {
        double value = mMinValue + (double) normalized * (mMaxValue - mMinValue);
        if (mSteps > 0) {
            value = mMinValue + Math.round((value - mMinValue) / mSteps) * (double) mSteps;
        }
        return Math.round(Math.max(mMinValue, Math.min(mMaxValue, value)));
    }

    private void notifyValueChanged() {
        if (mChangeListener != null) {
            mChangeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    /**
     * The bar is inset by one thumb radius on each side so a thumb at either end is fully drawn.
     */
    private float barLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float barWidth() {
        // At least 1 so moveThumb never divides by zero before the view has been laid out.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius);
    }

    private float toScreenX(float normalized) {
        return barLeft() + normalized * barWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one thumb diameter plus padding; the width asks only for the minimum, so
        // the layout normally decides it.
        int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize(Math.round(2 * mThumbRadius) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical centre of the padded area; the bar and both thumbs are drawn around it.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - mBarHeight / 2f;
        float bottom = centerY + mBarHeight / 2f;
        float minX = toScreenX(mNormalizedMin);
        float maxX = toScreenX(mNormalizedMax);
        canvas.drawRect(barLeft(), top, barLeft() + barWidth(), bottom, mBarPaint);
        // The selected range is painted over the grey bar, and then the thumbs are painted on top
        // in the same colour.
        canvas.drawRect(minX, top, maxX, bottom, mRangePaint);
        canvas.drawCircle(minX, centerY, mThumbRadius, mRangePaint);
        canvas.drawCircle(maxX, centerY, mThumbRadius, mRangePaint);
    }

    /**
     * A touch takes the nearer thumb and drags it; the thumbs cannot pass each other. The change
     * listener hears every move, the final value listener hears the release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float minX = toScreenX(mNormalizedMin);
                float maxX = toScreenX(mNormalizedMax);
                // When the thumbs overlap, the side of the touch decides. Under the nearest rule,
                // ties go to the min thumb, which cannot move right past the max, so a touch to
                // the right would be stuck.
                if (minX == maxX) {
                    mPressedThumb = x < minX ? THUMB_MIN : THUMB_MAX;
                } else {
                    mPressedThumb = Math.abs(x - minX) <= Math.abs(x - maxX) ? THUMB_MIN : THUMB_MAX;
                }
                setPressed(true);
                if (getParent() != null) {
                    // This stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The down point itself moves the chosen thumb, so a tap makes the nearer thumb
                // jump there.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                // The release point is applied before the final listener reads the values.
                moveThumb(x);
                mPressedThumb = THUMB_NONE;
                setPressed(false);
                if (mFinalValueListener != null) {
                    mFinalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            // A cancel leaves the thumb at its last moved position and sends no final value.
            case MotionEvent.ACTION_CANCEL:
                mPressedThumb = THUMB_NONE;
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        // Example: with barLeft at 20 and barWidth at 200, x = 70 gives 0.25; touches beyond
        // either end clamp to 0 or 1.
        float normalized = Math.max(0, Math.min(1, (x - barLeft()) / barWidth()));
        if (mPressedThumb == THUMB_MIN) {
            mNormalizedMin = Math.min(normalized, mNormalizedMax);
        } else if (mPressedThumb == THUMB_MAX) {
            mNormalizedMax = Math.max(normalized, mNormalizedMin);
        } else {
            // With no thumb pressed, nothing is redrawn and nothing is reported.
            return;
        }
        invalidate();
        notifyValueChanged();
    }
}
