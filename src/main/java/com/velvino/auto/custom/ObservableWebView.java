/*
 * Forwards each WebView scroll change to one listener, after the WebView has handled it.
 */
package com.velvino.auto.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll position changes to a listener.
 */
public class ObservableWebView extends WebView {

    /**
     * Only one listener is held. Setting another replaces it, and null stops the reports.
     */
    private OnScrollChangeListener mOnScrollChangeListener;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the WebView has finished its own scroll handling before
        // the listener hears of it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        /**
         * Arguments come in onScrollChanged's order: new x, new y, old x, old y, in pixels.
         */
        void onScrollChange(WebView webView, int scrollX, int scrollY, int oldX, int oldY);
    }
}
