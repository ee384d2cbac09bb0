package com.velvino.auto.common.ui.views;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * RecyclerView adapter with an optional header row before and an optional footer row after the
 * basic items. Subclasses work with basic positions (0 for the first basic item) and basic view
 * types; the adapter offsets the types by TYPE_ADAPTEE_OFFSET so they never meet the header and
 * footer types. A basic type of 0 is therefore reported by getItemViewType as 2.
 */
public abstract class HeaderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_ADAPTEE_OFFSET = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateBasicItemViewHolder(parent, viewType - TYPE_ADAPTEE_OFFSET);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_HEADER) {
            onBindHeaderView(holder, position);
        } else if (viewType == TYPE_FOOTER) {
            onBindFooterView(holder, position);
        } else {
            onBindBasicItemView(holder, position - getHeaderCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getBasicItemCount() + (useFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        int basicPosition = position - getHeaderCount();
        if (basicPosition == getBasicItemCount() && useFooter()) {
            return TYPE_FOOTER;
        }
        return getBasicItemType(basicPosition) + TYPE_ADAPTEE_OFFSET;
    }

    private int getHeaderCount() {
        return useHeader() ? 1 : 0;
    }

    protected abstract boolean useHeader();

    protected abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int position);

    protected abstract boolean useFooter();

    protected abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    protected abstract int getBasicItemCount();

    /**
     * @param position basic position, header excluded
     * @return a view type from 0 up to Integer.MAX_VALUE - 2
     */
    protected abstract int getBasicItemType(int position);
}
