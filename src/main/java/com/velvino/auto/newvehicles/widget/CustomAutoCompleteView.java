/*
 * An AppCompatAutoCompleteTextView subclass with the constructors needed to create it in code and
 * from layout XML; performFiltering passes straight to the base class, so suggestions filter as
 * usual.
 */
package com.velvino.auto.newvehicles.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public class CustomAutoCompleteView extends AppCompatAutoCompleteTextView {

    public CustomAutoCompleteView(Context context) {
        super(context);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering(text, keyCode);
    }

    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
