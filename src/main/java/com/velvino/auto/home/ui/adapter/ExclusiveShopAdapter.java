/*
 * Binds exclusive-shop offers, each row showing a prefixed price, a price label, a title, button
 * text, an optional offer line and an image. Header and footer are turned off, so every row is a
 * basic item. A tap on a row's layout sends the listener its position and that item's URL. setData
 * swaps in a new list only when one is given.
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
import com.velvino.auto.home.dto.ExclusiveShopItem;

import java.util.ArrayList;

public class ExclusiveShopAdapter extends HeaderRecyclerViewAdapter {
    private ArrayList<ExclusiveShopItem.Data> mExclusiveShopListItems;
    private final OnRecyclerViewItemClickListener mListener;

    /**
     * The list must not be null here, since getBasicItemCount calls size() on it; later null lists
     * are refused by setData.
     */
    public ExclusiveShopAdapter(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, ArrayList<ExclusiveShopItem.Data> exclusiveShopListItems) {
        this.mListener = onRecyclerViewItemClickListener;
        this.mExclusiveShopListItems = exclusiveShopListItems;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_exclusive_shop_item, parent, false);
        return new ExclusiveShopViewHolder(view);
    }

    @Override
    protected void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ExclusiveShopViewHolder exclusiveShopViewHolder = (ExclusiveShopViewHolder) holder;
        ExclusiveShopItem.Data exclusiveShopRowItem = mExclusiveShopListItems.get(position);
        // The price text is the R.string.rs string, a space, then getPrice(); a price of 450000
        // gives the rs text, a space, then 450000.
        exclusiveShopViewHolder.priceRangeTextView.setText(exclusiveShopViewHolder.priceRangeTextView.getContext().getResources().getString(R.string.rs) + " " + exclusiveShopRowItem.getPrice());
        exclusiveShopViewHolder.priceLabelTextView.setText(exclusiveShopRowItem.getPriceText());
        exclusiveShopViewHolder.title.setText(exclusiveShopRowItem.getTitle());
        exclusiveShopViewHolder.bookButton.setText(exclusiveShopRowItem.getButton());

        // Both branches set visibility because holders are reused; without the else, an old row's
        // offer would stay on screen. A non-null empty offer still shows the view.
        if (exclusiveShopRowItem.getOffer() != null) {
            exclusiveShopViewHolder.offerTextView.setText(exclusiveShopRowItem.getOffer());
            exclusiveShopViewHolder.offerTextView.setVisibility(View.VISIBLE);
        } else {
            exclusiveShopViewHolder.offerTextView.setVisibility(View.GONE);
        }
        setImage(exclusiveShopViewHolder.vehicalImage, exclusiveShopRowItem.getImagePath());
    }

    @Override
    protected int getBasicItemType(int position) {
        // The position itself is handed to the base adapter as the item type.
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // Returns null; useHeader is false, so no header is requested.
        return null;
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {


        // Returns null; useFooter is false, so no footer is requested.
        return null;
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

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
    protected int getBasicItemCount() {
        // Count is the whole list, with no header or footer rows added.
        return mExclusiveShopListItems.size();
    }

    public void setData(ArrayList<ExclusiveShopItem.Data> exclusiveShopListItems) {
        // A null list is ignored: the old list stays and nothing is redrawn.
        if (exclusiveShopListItems != null) {
            mExclusiveShopListItems = exclusiveShopListItems;
            notifyDataSetChanged();
        }
    }

    /**
     * The same placeholder shows while loading and when loading fails.
     */
    private void setImage(ImageView view, String imageUrl) {
        Glide.with(view.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.placeholder_cnb)
                .error(R.drawable.placeholder_cnb)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(view);
    }

    public class ExclusiveShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout parentLayout;
        ImageView vehicalImage;
        TextView offerTextView;
        TextView priceLabelTextView;
        TextView priceRangeTextView;
        TextView title;
        TextView bookButton;

        public ExclusiveShopViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.layout_exclusive_shop_item);
            vehicalImage = (ImageView) itemView.findViewById(R.id.exclusive_shop_image);
            offerTextView = (TextView) itemView.findViewById(R.id.offer_textView);
            priceLabelTextView = (TextView) itemView.findViewById(R.id.price_text_textView);
            priceRangeTextView = (TextView) itemView.findViewById(R.id.price_range_textView);
            title = (TextView) itemView.findViewById(R.id.vehicle_count_textView);
            bookButton = (TextView) itemView.findViewById(R.id.book_btn);

            // Only the row's outer layout takes clicks.
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.layout_exclusive_shop_item:
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION (-1) while the row is being removed
                    // or awaiting layout; the click is dropped so the list is not read at -1.
                    if (position == RecyclerView.NO_POSITION) {
                        break;
                    }
                    // The URL is read from the current list at this position; the first argument
                    // is null.
                    mListener.onRecyclerViewItemClick(null, position, mExclusiveShopListItems.get(position).getUrl());
                    break;

            }
        }
    }
}
