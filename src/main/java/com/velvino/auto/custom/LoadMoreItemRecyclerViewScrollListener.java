package com.velvino.auto.custom;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Endless scrolling: calls onLoadMore once the list is scrolled to within visibleThreshold items
 * of its end, then waits until the item count grows before calling again. The page passed is
 * the number of pages loaded so far (1 for the first page), so callers request page + 1.
 */
public abstract class LoadMoreItemRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int FIRST_PAGE = 1;

    private final LinearLayoutManager mLinearLayoutManager;
    private final int mVisibleThreshold;
    private int mCurrentPage = FIRST_PAGE;
    private int mPreviousTotal = 0;
    private boolean mLoading = true;

    public LoadMoreItemRecyclerViewScrollListener(LinearLayoutManager linearLayoutManager, int visibleThreshold) {
        mLinearLayoutManager = linearLayoutManager;
        mVisibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // A list that shrank was reloaded from its first page.
        if (totalItemCount < mPreviousTotal) {
            mCurrentPage = FIRST_PAGE;
            mPreviousTotal = totalItemCount;
            mLoading = totalItemCount == 0;
        }
        if (mLoading && totalItemCount > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = totalItemCount;
        }
        if (!mLoading && totalItemCount - visibleItemCount <= firstVisibleItem + mVisibleThreshold) {
            mLoading = true;
            onLoadMore(mCurrentPage);
            mCurrentPage++;
        }
    }

    /**
     * @param currentPage the number of pages loaded so far
     */
    public abstract void onLoadMore(int currentPage);
}
