/*
 * Lists car or bike items as cards showing title, fuel and class, price range and image, on top of
 * a header and footer base adapter with both turned off. A tap on a card gives its position and
 * URL to the listener passed to the constructor. setData swaps in a whole new list and redraws.
 */
package com.velvino.auto.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.OnRecyclerViewItemClickListener;
import com.velvino.auto.common.ui.views.HeaderRecyclerViewAdapter;
import com.velvino.auto.home.dto.FeaturedItem.CarOrBikeItem;

import java.util.ArrayList;

public class HomeFeaturedDetailFragmentAdapter extends HeaderRecyclerViewAdapter {
    /**
     * The empty initial list is replaced in the constructor by the list passed in, which is held
     * by reference.
     */
    private ArrayList<CarOrBikeItem> mCarOrBikeItems = new ArrayList<>();
    private OnRecyclerViewItemClickListener mListener;
    private int mSelectedPosition = 0;

    public HomeFeaturedDetailFragmentAdapter(OnRecyclerViewItemClickListener listener, int position, ArrayList<CarOrBikeItem> carOrBikeItems) {
        this.mCarOrBikeItems = carOrBikeItems;
        this.mSelectedPosition = position;
        this.mListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // No header or footer holders are made, matching useHeader and useFooter returning false.
        return null;
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View trendingView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_trending_item, parent, false);
        return new TrendingViewHolder(trendingView);
    }

    @Override
    protected void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        TrendingViewHolder viewHolder = (TrendingViewHolder) holder;
        CarOrBikeItem mItem = mCarOrBikeItems.get(position);
        viewHolder.title.setText(mItem.getTitle());
        // Fuel and class are joined with a comma and space; for example, "Petrol" and "Sedan" give
        // "Petrol, Sedan".
        viewHolder.description.setText(mItem.getFuel() + ", " + mItem.getMclass());
        // The price text is the R.string.rs text, a space, then the minimum price. " - " and the
        // maximum are added only when the maximum is non-empty: a minimum of "5" with a maximum of
        // "8" gives "<rs> 5 - 8", while an empty maximum leaves "<rs> 5".
        viewHolder.priceRange.setText("" + viewHolder.priceRange.getResources().getString(R.string.rs) + " " + mItem.getMinPrice() + (!TextUtils.isEmpty(mItem.getMaxPrice()) ? " - " + mItem.getMaxPrice() : ""));
        setItemImage(viewHolder.imageView, mItem.imagePath);
    }

    @Override
    protected int getBasicItemCount() {
        return mCarOrBikeItems.size();
    }

    @Override
    protected int getBasicItemType(int position) {
        // The position doubles as the item type, so no two rows share a type value.
        return position;
    }

    @Override
    protected boolean useHeader() {
        return false;
    }

    @Override
    protected boolean useFooter() {
        return false;
    }

    public class TrendingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout parentLayout;
        TextView title;
        TextView description;
        TextView priceRange;
        ImageView imageView;

        public TrendingViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.used_cars_imageView);
            title = (TextView) itemView.findViewById(R.id.vehicle_name_textView);
            description = (TextView) itemView.findViewById(R.id.vehicle_desc_textView);
            priceRange = (TextView) itemView.findViewById(R.id.vehicle_price_textView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_parent_trending_car_item);
            // The whole card is the click target. onClick checks the view id, so only this layout
            // triggers the listener.
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_parent_trending_car_item:
                    // The position is read at tap time rather than captured at bind, so it follows
                    // later inserts and removals. NO_POSITION, for example during a pending
                    // layout, ends the tap without calling the listener.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        break;
                    }
                    // The first argument is passed as null; the listener receives the position and
                    // that item's URL.
                    mListener.onRecyclerViewItemClick(null, position, mCarOrBikeItems.get(position).getUrl());
                    break;
            }
        }
    }

    private void setItemImage(ImageView imageVehicles, String url) {
        // The same placeholder is used while loading and on failure, and the loaded image
        // cross-fades in.
        Glide.with(imageVehicles.getContext()).
                load(url)
                .placeholder(R.drawable.placeholder_cnb)
                .error(R.drawable.placeholder_cnb)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageVehicles);
    }

    /**
     * Replaces the list by reference and redraws every row, so the new data's size becomes the
     * item count.
     */
    public void setData(int selectedSpinnerPost, ArrayList<CarOrBikeItem> data) {
        this.mCarOrBikeItems = data;
        notifyDataSetChanged();
    }
}
