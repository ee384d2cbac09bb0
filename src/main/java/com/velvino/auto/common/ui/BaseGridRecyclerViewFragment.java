package com.velvino.auto.common.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

/**
 * BaseRecyclerViewFragment laid out as a grid of two columns. Subclasses set a span size lookup on
 * mLayoutManager to let a row, such as the footer, take both columns.
 */
public abstract class BaseGridRecyclerViewFragment extends BaseRecyclerViewFragment {
    private static final int SPAN_COUNT = 2;

    protected GridLayoutManager mLayoutManager;

    @Override
    protected LinearLayoutManager createLayoutManager() {
        mLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        return mLayoutManager;
    }
}
