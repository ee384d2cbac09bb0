/*
 * RecyclerView adapter that shows each navigation link's label in a more_single_item row and
 * reports a tap on a row, with that row's link, to an optional ItemClickListener.
 */
package com.velvino.auto.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.home.dto.NavigationResponse;

import java.util.ArrayList;

public class MoreItemsAdapter extends RecyclerView.Adapter<MoreItemsAdapter.ViewHolder> {

    private static final String TAG = MoreItemsAdapter.class.getSimpleName();
    private ItemClickListener<NavigationResponse.Response.Links> mItemClickListener;
    private ArrayList<NavigationResponse.Response.Links> mMoreItems;

    /**
     * Keeps the given list itself rather than a copy, so it must be non-null for getItemCount, and
     * later changes to it need a notify call before they show.
     */
    public MoreItemsAdapter(ArrayList<NavigationResponse.Response.Links> moreItems) {
        mMoreItems = moreItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_single_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(ItemClickListener<NavigationResponse.Response.Links> itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NavigationResponse.Response.Links moreItem = mMoreItems.get(position);
        holder.mMoreItem.setText(moreItem.label);
    }

    @Override
    public int getItemCount() {
        return mMoreItems.size();
    }

    /**
     * An inner class, so the click handler reads the adapter's current listener and list at tap
     * time; a listener set after rows are bound still gets clicks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mMoreItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mMoreItem = (TextView) itemView.findViewById(R.id.more_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while a row is being removed or the
                    // data is changing, so such taps are dropped.
                    int position = getAdapterPosition();
                    if (mItemClickListener != null && position != RecyclerView.NO_POSITION)
                        mItemClickListener.OnItemClick(mMoreItems.get(position));
                }
            });
        }
    }
}
