/*
 * Lists trending cars or bikes as cards with an image, a title, a fuel and class line and a price
 * range. It uses HeaderRecyclerViewAdapter with both header and footer off. The list comes from
 * the constructor and is replaced wholesale by setData, which rebinds every row. A tap on a card's
 * parent layout sends its adapter position and the item's url to the click listener.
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
import com.velvino.auto.home.dto.TrendingItem;

import java.util.ArrayList;

public class TrendingAdapter extends HeaderRecyclerViewAdapter {
    private OnRecyclerViewItemClickListener mListener;
    private int  mSelectedPosition=0;
    /**
     * The empty list created here is replaced in the constructor by the caller's list, which is
     * kept by reference.
     */
    private ArrayList<TrendingItem.CarOrBikeItem> mCarOrBikeItems = new ArrayList<>();

    public TrendingAdapter(OnRecyclerViewItemClickListener listener, int selectedPosition, ArrayList<TrendingItem.CarOrBikeItem> carOrBikeItems)
    {
        mCarOrBikeItems = carOrBikeItems;
        mSelectedPosition = selectedPosition;
    mListener=listener;
    }

    @Override
    protected boolean useHeader() {
        return false;
    }

    @Override
    protected boolean useFooter() {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.adapter_trending_item, parent, false);

        RecyclerView.ViewHolder viewHolder = new TrendingViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateBasicItemViewHolder only ever builds TrendingViewHolder.
        TrendingViewHolder trendingViewHolder = (TrendingViewHolder) holder;
        TrendingItem.CarOrBikeItem item = mCarOrBikeItems.get(position);
        trendingViewHolder.title.setText(item.getTitle());
        // Joins fuel and class with a comma, e.g. "Petrol" and "Sedan" give "Petrol, Sedan". A
        // null part prints as "null" through string concatenation.
        trendingViewHolder.description.setText(item.getFuel()+", "+item.getMclass());
        // Builds the rs string, a space and the minimum price, and adds " - " and the maximum only
        // when the maximum is non-empty. For example, min "5.2 Lakh" and max "8 Lakh" end in "5.2
        // Lakh - 8 Lakh", while an empty max ends in just "5.2 Lakh".
        trendingViewHolder.priceRange.setText(""+trendingViewHolder.priceRange.getResources().getString(R.string.rs)+" "+item.getMinPrice()+ (item.getMaxPrice() != null && !TextUtils.isEmpty(item.getMaxPrice())? " - "+item.getMaxPrice() : ""));
        setItemImage(trendingViewHolder.imageView,item.imagePath);
    }

    private void setItemImage(ImageView imageView, String itemImageUrl)
    {
        // placeholder_cnb shows while loading and again on failure, and a loaded image cross-fades
        // in.
        Glide.with(imageView.getContext()).load(itemImageUrl).placeholder(R. drawable.placeholder_cnb) .error(R. drawable.placeholder_cnb).transition( new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }

    @Override
    protected int getBasicItemType(int position) {
        // The position itself is the view type. onCreateBasicItemViewHolder ignores viewType, so
        // every type gets the same layout and holder.
        return position;
    }

    @Override
    protected int getBasicItemCount() {
        return mCarOrBikeItems.size();
    }

    /**
     * Swaps in the new list by reference and rebinds every row.
     */
    public void setData(int listingType , ArrayList<TrendingItem.CarOrBikeItem> carOrBikeItems)
    {
        mCarOrBikeItems = carOrBikeItems;
        notifyDataSetChanged();
    }

    public class TrendingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView imageView;
        TextView title,description,priceRange;
        RelativeLayout parentLayout;

        public TrendingViewHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.used_cars_imageView);
            title=itemView.findViewById(R.id.vehicle_name_textView);
            description=itemView.findViewById(R.id.vehicle_desc_textView);
            priceRange=itemView.findViewById(R.id.vehicle_price_textView);
            parentLayout=itemView.findViewById(R.id.layout_parent_trending_car_item);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            int viewId=v.getId();
            int position=getAdapterPosition();
            // Checks the clicked view's id and a valid adapter position before reading the list,
            // so taps during a removal or data change are dropped.
            if(viewId == R.id.layout_parent_trending_car_item && position != RecyclerView.NO_POSITION)
            {
                // Passes null for the view argument, then the position, then the item's url.
                mListener.onRecyclerViewItemClick(null,position,mCarOrBikeItems.get(position).getUrl());
            }
        }
    }
}
