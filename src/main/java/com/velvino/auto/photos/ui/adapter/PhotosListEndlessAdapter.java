/*
 * Feeds a RecyclerView with photo album rows, each showing a thumbnail, a title and a photo count.
 * There is an optional footer row and no header. The HeaderRecyclerViewAdapter base class is
 * answered through useFooter, useHeader and the create and bind hooks for each part, and
 * showFooterView and hideFooterView flip the footer flag. Row taps go through the view holder,
 * which passes the RecyclerView, the position and the item's photoID to the listener given at
 * construction.
 */
package com.velvino.auto.photos.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter;
import com.velvino.auto.photos.dto.PhotosListItem;

import java.util.List;

public class PhotosListEndlessAdapter extends HeaderRecyclerViewAdapter {

    private final OnRecyclerViewItemClickListener mListener;
    private final RecyclerView mRecyclerView;
    private final List<PhotosListItem> mPhotosListItems;
    /**
     * Starts false, so no footer is used until showFooterView is called. Neither toggle method
     * notifies the RecyclerView itself.
     */
    private boolean footerViewVisibilityStatus = false;

    public PhotosListEndlessAdapter(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, RecyclerView recyclerView, List<PhotosListItem> photosListItems) {
        this.mListener = onRecyclerViewItemClickListener;
        this.mRecyclerView = recyclerView;
        this.mPhotosListItems = photosListItems;
    }

    @Override
    protected boolean useFooter() {
        return footerViewVisibilityStatus;
    }

    @Override
    protected boolean useHeader() {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_view_recycler_footer, parent, false);
        return new CustomFooterViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // No header holder is needed because useHeader always returns false.
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photos_view_photos_list_item, parent, false);
        return new PhotosListViewHolder(view);
    }

    @Override
    protected void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // Guards against a holder of another type, which is left unbound.
        if (holder instanceof PhotosListViewHolder) {
            // The image loads asynchronously with a cross-fade, showing placeholder_25 until it
            // arrives, and is scaled with fitCenter.
            PhotosListViewHolder photosListViewHolder = (PhotosListViewHolder) holder;
            ((RequestBuilder) ((RequestBuilder) Glide.with(photosListViewHolder.vehicleName.getContext())
                    .load(mPhotosListItems.get(position).imageURL)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .placeholder(R.drawable.placeholder_25))
                    .fitCenter())
                    .into(photosListViewHolder.vehicleImage);
            photosListViewHolder.vehicleName.setText(mPhotosListItems.get(position).photoTitle);
            // Joins the count and the localized photos string with a space, so a count of 12 reads
            // as 12 followed by that word.
            photosListViewHolder.photosCount.setText(mPhotosListItems.get(position).photosCount + " " + photosListViewHolder.vehicleName.getContext().getString(R.string.photos));
        }
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected int getBasicItemType(int position) {
        // Every basic row has view type 0, so all rows share one layout and one holder class.
        return 0;
    }

    @Override
    protected int getBasicItemCount() {
        // Counts only data rows, and reads the size from the caller's list on each call.
        return mPhotosListItems.size();
    }

    public void hideFooterView() {
        footerViewVisibilityStatus = false;
    }

    public void showFooterView() {
        footerViewVisibilityStatus = true;
    }

    /**
     * Holds a row's views and handles taps on the row's parent layout, which is its only click
     * target.
     */
    public class PhotosListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final RelativeLayout parentLayout;
        final ImageView vehicleImage;
        final TextView vehicleName;
        final TextView photosCount;

        public PhotosListViewHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.lyt_parent_photos_list_row);
            vehicleImage = (ImageView) itemView.findViewById(R.id.img_photos_list_row_vehicle);
            vehicleName = (TextView) itemView.findViewById(R.id.txt_photos_list_row_vehicle_name);
            photosCount = (TextView) itemView.findViewById(R.id.txt_photos_list_row_vehicle_count);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION when the row has been removed or its position
            // is not yet known after a data change. The check below skips such taps.
            final int position = getAdapterPosition();
            if (v.getId() == R.id.lyt_parent_photos_list_row && position != RecyclerView.NO_POSITION) {
                // The adapter position is used directly as the index into the list.
                mListener.onRecyclerViewItemClick(mRecyclerView, position, mPhotosListItems.get(position).photoID);
            }
        }
    }

    /**
     * The footer carries no data, so its holder only wraps the inflated view and onBindFooterView
     * does nothing.
     */
    class CustomFooterViewHolder extends RecyclerView.ViewHolder {

        public CustomFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
