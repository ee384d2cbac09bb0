package com.velvino.auto.common.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.custom.CustomProgressSpinner;

/**
 * Fragment showing a paged list. Scrolling down to the last item calls onLoadNextPage while no
 * page is loading; the subclass moves mCurrentPageCount on and decides whether a page is left to
 * ask for against mMaxPageCount. It also has a progress spinner at the centre, an empty view and a
 * toolbar that stays hidden until a subclass shows it.
 */
public abstract class BaseRecyclerViewFragment extends BaseFragment {
    protected RecyclerView mRecyclerView;
    /**
     * Set by the subclass while a page request is running, so scrolling asks for no other page.
     */
    protected boolean isLoading;
    protected int mCurrentPageCount = 1;
    /**
     * Taken by the subclass from each page's response.
     */
    protected int mMaxPageCount;
    private LinearLayoutManager mLayoutManager;
    private View mToolbarView;
    private CustomProgressSpinner mCenterProgressSpinner;
    private TextView mEmptyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.common_fragment_recycler_view, container, false);
        setContentView(contentView, baseView);
        initViews(contentView);
        return baseView;
    }

    private void initViews(View contentView) {
        mToolbarView = contentView.findViewById(R.id.toolbar_common_recyclerview);
        mEmptyTextView = (TextView) contentView.findViewById(R.id.txt_common_recycler_empty);
        mCenterProgressSpinner = (CustomProgressSpinner) contentView.findViewById(R.id.progress_bar_common_recycler);
        mCenterProgressSpinner.setIconDrawable(R.drawable.blue_icn);
        mCenterProgressSpinner.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_dark_blue));

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view_common);
        mLayoutManager = createLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll counts, so a layout pass alone never asks for a page.
                if (dy <= 0 || isLoading) {
                    return;
                }
                int totalItemCount = mLayoutManager.getItemCount();
                if (mLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
                    onLoadNextPage(mCurrentPageCount + 1, totalItemCount);
                }
            }
        });
    }

    /**
     * The layout manager of the list; a vertical list unless a subclass returns another.
     */
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Called when the list is scrolled to its last item and no page is loading. page is the page
     * after mCurrentPageCount and totalItemCount the number of items in the list.
     */
    protected void onLoadNextPage(int page, int totalItemCount) {
    }

    protected void showProgressBarAtCenter() {
        mCenterProgressSpinner.setVisibility(View.VISIBLE);
    }

    protected void hideProgressBarAtCenter() {
        mCenterProgressSpinner.setVisibility(View.GONE);
    }

    protected void showEmptyView(String message) {
        mEmptyTextView.setText(message);
        mEmptyTextView.setVisibility(View.VISIBLE);
    }

    protected void hideToolBar() {
        mToolbarView.setVisibility(View.GONE);
    }
}
