/*
 * Keeps all image placement in one Matrix. fitImage resets it to a centred fit, a pinch
 * post-scales it around the focus, and a one-finger move post-translates it. After each pinch or
 * move, keepImageInView clamps or centres the image's mapped bounds. mScale tracks the zoom apart
 * from the matrix, and it decides whether panning and parent blocking apply. A new drawable or a
 * size change resets the zoom.
 */
package com.velvino.auto.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView showing its image fitted to the view and centred, zoomable with two fingers (1x to
 * MAX_SCALE) and movable with one finger while zoomed. While zoomed it keeps the touches from
 * its parent, so a ViewPager does not turn the page under a pan.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Limit of the zoom, relative to the fitted size.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mImageBounds = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Zoom relative to the fitted image, where 1 means fitted. The fit scale itself lives only in
     * mMatrix.
     */
    private float mScale = 1f;
    private float mLastX;
    private float mLastY;
    /**
     * Pointer whose moves drive panning. It is invalid between gestures.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With MATRIX, ImageView draws through setImageMatrix instead of fitting the image itself.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // For example, mScale 3.5 and factor 1.5 give 5.25, clamped to 4. The factor
                // becomes 4 / 3.5 ≈ 1.143, so the matrix reaches the limit exactly.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
                factor = newScale / mScale;
                mScale = newScale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepImageInView();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new image starts fitted and unzoomed.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Resets the zoom and fits the whole image into the view, centred.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Called from the super constructor before the fields exist.
        if (mMatrix == null) {
            return;
        }
        // Resetting mScale together with the matrix keeps the two in step.
        mScale = 1f;
        mMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the view has no size, and a drawable may lack an intrinsic size. Either
        // case leaves the identity matrix.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            // For example, a 1000x500 image in a 400x400 view gives fit = min(0.4, 0.8) = 0.4.
            // That makes the image 400x200, moved down by (400 - 200) / 2 = 100.
            float fit = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
                    (float) viewHeight / drawable.getIntrinsicHeight());
            mMatrix.postScale(fit, fit);
            mMatrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * fit) / 2f,
                    (viewHeight - drawable.getIntrinsicHeight() * fit) / 2f);
        }
        setImageMatrix(mMatrix);
    }

    /**
     * Centres the image along a side where it is smaller than the view, and otherwise keeps its
     * edges from moving inside the view.
     */
    private void keepImageInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        mImageBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's rectangle through the matrix to find where it is drawn now.
        mMatrix.mapRect(mImageBounds);
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mMatrix.postTranslate(correction(mImageBounds.left, mImageBounds.right, viewWidth),
                correction(mImageBounds.top, mImageBounds.bottom, viewHeight));
        setImageMatrix(mMatrix);
    }

    /**
     * Returns the shift along one axis. With a view of 400: an image at -50..300 (size 350) gets
     * 25 + 50 = 75, landing at 25..375. An image at 20..820 gets -20. An image at -500..300 gets
     * 100, so its far edge meets the view's edge.
     */
    private static float correction(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below reflects the current gesture.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The first finger becomes the panning pointer. Its position is stored so the
                // first move yields a delta from here.
                mActivePointerId = event.getPointerId(0);
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch: keep the touches from the parent.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex gives -1 when that pointer is not in the event, for example
                // when the id is invalid.
                int index = event.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // Pans only while zoomed and not pinching. The last position is still updated so
                // that panning resumes without a jump.
                if (!mScaleDetector.isInProgress() && mScale > 1f) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    keepImageInView();
                }
                mLastX = x;
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == mActivePointerId) {
                    // The finger that was panning lifted: continue with another one.
                    int newIndex = index == 0 ? 1 : 0;
                    // During POINTER_UP the event still holds at least two pointers, so index 0 or
                    // 1 is present.
                    mActivePointerId = event.getPointerId(newIndex);
                    mLastX = event.getX(newIndex);
                    mLastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        // Requested again on every event while zoomed, because a ViewGroup clears this request
        // when a new gesture starts. Unzoomed one-finger drags stay free for the parent.
        if (getParent() != null && mScale > 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consumes every event, so this view receives the rest of each gesture.
        return true;
    }
}
