/*
 * Binds one row per compared pair, with a title and a cropped image for the left and right
 * vehicle. It extends HeaderRecyclerViewAdapter but turns header and footer off, so the rows come
 * only from the basic-item methods. A tap on a row's layout reports just its adapter position to
 * the listener. setData swaps in a new list and selected position, then redraws every row.
 */
package com.velvino.auto.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter;
import com.velvino.auto.home.dto.ComparisonsItem;

import java.util.ArrayList;

public class ComparisonAdapter extends HeaderRecyclerViewAdapter {
    private ArrayList<ComparisonsItem.Response.Data.CarOrBikeItem> mCarOrBikeItemList;
    private OnRecyclerViewItemClickListener mListener;
    int mSelectedPosition = 0;

    /**
     * The list is kept by reference and must not be null, since getBasicItemCount calls size() on
     * it.
     */
    public ComparisonAdapter(OnRecyclerViewItemClickListener listener, int selectedPosition, ArrayList<ComparisonsItem.Response.Data.CarOrBikeItem> comparisonItemList) {
        this.mCarOrBikeItemList = comparisonItemList;
        mSelectedPosition = selectedPosition;
        mListener = listener;
    }

    @Override
    protected ComparisonViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comparison_item, parent, false);
        return new ComparisonViewHolder(view);
    }

    @Override
    protected void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ComparisonViewHolder viewHolder = (ComparisonViewHolder) holder;
        // Each field is read from the item at this position: the first-item fields fill the left
        // side, the second-item fields the right.
        viewHolder.leftName.setText(mCarOrBikeItemList.get(position).firstItemTitle);
        viewHolder.rightName.setText(mCarOrBikeItemList.get(position).secondItemTitle);
        setLeftImage(viewHolder.leftImageView, mCarOrBikeItemList.get(position).firstItemImagePath);
        setRightImage(viewHolder.rightImageView, mCarOrBikeItemList.get(position).secondItemImagePath);

    }

    /**
     * Glide loads the right image with centerCrop and a cross-fade. No placeholder or error
     * drawable is set here, unlike the other adapters.
     */
    private void setRightImage(ImageView rightImageView, String secondItemImagePath) {
        Glide.with(rightImageView.getContext()).load(secondItemImagePath).centerCrop()
                .transition(new DrawableTransitionOptions().crossFade())
                .into(rightImageView);

    }

    /**
     * Same loading as setRightImage, for the left image with the first item's path.
     */
    private void setLeftImage(ImageView leftImageView, String firstItemImagePath) {
        Glide.with(leftImageView.getContext()).load(firstItemImagePath).centerCrop()
                .transition(new DrawableTransitionOptions().crossFade())
                .into(leftImageView);

    }

    @Override
    protected int getBasicItemCount() {
        // Row count is the whole list, since header and footer are off.
        return mCarOrBikeItemList.size();
    }

    /**
     * itemType is stored as the selected position; the given list replaces the old one, and
     * notifyDataSetChanged rebinds all rows.
     */
    public void setData(int itemType, ArrayList<ComparisonsItem.Response.Data.CarOrBikeItem> comparisonsItem) {
        mSelectedPosition = itemType;
        mCarOrBikeItemList = comparisonsItem;
        notifyDataSetChanged();
    }

    @Override
    protected int getBasicItemType(int position) {
        // The position itself is handed to the base adapter as the item type.
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // Returns null; useHeader returns false, so no header row is laid out.
        return null;
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        // Returns null; useFooter returns false, so no footer row is laid out.
        return null;
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected boolean useFooter() {
        return false;
    }

    @Override
    protected boolean useHeader() {
        return false;
    }

    public class ComparisonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout parentLayout;
        ImageView leftImageView;
        TextView leftName;
        ImageView rightImageView;
        TextView rightName;

        public ComparisonViewHolder(View itemView) {
            super(itemView);
            leftImageView = (ImageView) itemView.findViewById(R.id.left_imageView);
            leftName = (TextView) itemView.findViewById(R.id.left_title);
            rightImageView = (ImageView) itemView.findViewById(R.id.right_imageView);
            rightName = (TextView) itemView.findViewById(R.id.right_title);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.layout_comparison_item);
            // Only the parent layout takes clicks; the images and titles have no listener of their
            // own.
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.layout_comparison_item:
                    // Only the position is sent; both other arguments are null.
                    mListener.onRecyclerViewItemClick(null, getAdapterPosition(), null);
                    break;
            }
        }
    }

}
