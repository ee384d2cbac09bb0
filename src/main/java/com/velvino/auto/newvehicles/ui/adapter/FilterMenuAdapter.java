/*
 * Shows filter menu titles as a selectable list, with a badge for how many values each filter has
 * selected. A tap reports the position to the listener, stores it as the selected position and
 * redraws every row, so only that row appears selected.
 */
package com.velvino.auto.newvehicles.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.common.BaseActivity;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.newvehicles.dto.FilterItemResponse;

import java.util.ArrayList;

public class FilterMenuAdapter extends RecyclerView.Adapter<FilterMenuAdapter.ViewHolder> {

    private ArrayList<FilterItemResponse.Response.FilterMenuData> mFilterMenuList;
    private BaseActivity.OnListViewItemClickListener mListener;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int mSelectedPosition = 0;

    public FilterMenuAdapter(ArrayList<FilterItemResponse.Response.FilterMenuData> filterMenu, BaseActivity.OnListViewItemClickListener listener) {
        mFilterMenuList = filterMenu;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filter_menu_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleMenu.setText(mFilterMenuList.get(position).title);
        // A count of zero or less hides the badge, and any other positive count is shown as the
        // number, for example 3 shows "3".
        if (mFilterMenuList.get(position).selectedFilterCount > 0) {
            // 999 marks a selection shown as a check mark instead of a count
            if (mFilterMenuList.get(position).selectedFilterCount == Constants.RANGE_BAR_SELECTED_COUNT) {
                holder.selectedCount.setVisibility(View.VISIBLE);
                holder.selectedCount.setText("\u2713");
            } else {
                holder.selectedCount.setVisibility(View.VISIBLE);
                holder.selectedCount.setText(mFilterMenuList.get(position).selectedFilterCount + "");
            }

        } else {
            holder.selectedCount.setVisibility(View.GONE);
        }

        // All three views get the same selected state so their selectors change together, and the
        // else branch clears the state a recycled row may still carry.
        if (mSelectedPosition == position) {
            holder.relativeLayout.setSelected(true);
            holder.titleMenu.setSelected(true);
            holder.selectedCount.setSelected(true);
        } else {
            holder.relativeLayout.setSelected(false);
            holder.titleMenu.setSelected(false);
            holder.selectedCount.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mFilterMenuList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleMenu;
        TextView selectedCount;
        RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            titleMenu = (TextView) itemView.findViewById(R.id.title_menu);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.parent);
            selectedCount = (TextView) itemView.findViewById(R.id.count_textView);
            relativeLayout.setOnClickListener(this);
            // These starting selected states are replaced by onBindViewHolder before the row is
            // shown.
            relativeLayout.setSelected(true);
            titleMenu.setOnClickListener(this);
            titleMenu.setSelected(true);
        }

        @Override
        public void onClick(View v) {
            // The listener gets the position before the highlight moves, and notifyDataSetChanged
            // then rebinds every row so the old row loses its highlight.
            mListener.onListViewItemClick(getAdapterPosition());
            mSelectedPosition = getAdapterPosition();
            notifyDataSetChanged();
        }
    }
}
