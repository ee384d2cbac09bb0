/*
 * Binds affiliate offer entries into list rows: title, price and original price (each prefixed
 * with the R.string.rs text), offer text, button label, a logo and a product image. Taps on the
 * row container, the logo or the button all go through one onClick. That method hands the tapped
 * entry's url and title to the WebViewLoadListener given at construction. The adapter keeps the
 * caller's list reference, so item positions index straight into that list.
 */
package com.velvino.auto.news.ui.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.news.dto.WidgetsItem;
import com.velvino.auto.reviews.intf.WebViewLoadListener;

import java.util.ArrayList;
import java.util.List;

public class AffiliateWidgetAdapter extends RecyclerView.Adapter<AffiliateWidgetAdapter.AffiliateViewHolder> {

    /**
     * The caller's list, held by reference; a bind reads whatever it holds at that moment, and
     * getItemCount reads its size.
     */
    private final List<WidgetsItem.Data> mAffiliateWidgetsList;
    /**
     * Receives url and title for every tap in every row.
     */
    private final WebViewLoadListener mWebViewLoadListener;

    public AffiliateWidgetAdapter(ArrayList<WidgetsItem.Data> data, WebViewLoadListener listener) {
        mWebViewLoadListener = listener;
        mAffiliateWidgetsList = data;
    }

    @NonNull
    @Override
    public AffiliateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_view_affiliate_widget_item, viewGroup, false);
        return new AffiliateViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull AffiliateViewHolder affiliateViewHolder, int i) {
        affiliateViewHolder.title.setText(mAffiliateWidgetsList.get(i).title);
        // Resources come from the price view's context. A price of 1200 shows as the rs text
        // followed by " 1200".
        affiliateViewHolder.price.setText(affiliateViewHolder.price.getContext().getResources().getString(R.string.rs) + " " + mAffiliateWidgetsList.get(i).price);
        affiliateViewHolder.strikePrice.setText(affiliateViewHolder.price.getContext().getResources().getString(R.string.rs) + " " + mAffiliateWidgetsList.get(i).strikePrice);
        //Applying strike through text
        affiliateViewHolder.strikePrice.setPaintFlags(affiliateViewHolder.strikePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        affiliateViewHolder.offer.setText(mAffiliateWidgetsList.get(i).offer);
        affiliateViewHolder.buyNow.setText(mAffiliateWidgetsList.get(i).buyNow);

        // The logo loads with no placeholder, so its view stays empty until the image arrives.
        Glide.with(affiliateViewHolder.logo.getContext()).load(mAffiliateWidgetsList.get(i).logo).transition(DrawableTransitionOptions.withCrossFade()).fitCenter().into(affiliateViewHolder.logo);
        // The product image shows placeholder_cnb until the load completes.
        Glide.with(affiliateViewHolder.imagePath.getContext()).load(mAffiliateWidgetsList.get(i).imagePath).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.placeholder_cnb).fitCenter().into(affiliateViewHolder.imagePath);
    }

    @Override
    public int getItemCount() {
        return mAffiliateWidgetsList.size();
    }

    /**
     * An inner, non-static class, so each holder reads the enclosing adapter's list and listener
     * directly.
     */
    public class AffiliateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title, price, strikePrice, offer, buyNow;
        final ImageView logo, imagePath;

        public AffiliateViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_affiliate);
            price = itemView.findViewById(R.id.price_affiliate);
            strikePrice = itemView.findViewById(R.id.strike_price_affiliate);
            offer = itemView.findViewById(R.id.offer_affiliate);
            buyNow = itemView.findViewById(R.id.buy_now_affiliate);
            logo = itemView.findViewById(R.id.logo_affiliate);
            imagePath = itemView.findViewById(R.id.image_affiliate);

            // The row container, the button and the logo all share this holder as their listener.
            // onClick tells them apart by view id.
            itemView.findViewById(R.id.parent_relative).setOnClickListener(this);
            buyNow.setOnClickListener(this);
            logo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it matches where the row sits now. NO_POSITION
            // means the holder is detached from the data, and the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // All three ids take the same steps for the entry at position: send url and title to
            // the listener, then log the url. Taps from any other id do nothing.
            switch (v.getId()) {
                case R.id.parent_relative:
                    mWebViewLoadListener.onWebViewLoad(mAffiliateWidgetsList.get(position).url, mAffiliateWidgetsList.get(position).title);
                    Log.e(getClass().getName(), mAffiliateWidgetsList.get(position).url);
                    break;
                case R.id.logo_affiliate:
                    mWebViewLoadListener.onWebViewLoad(mAffiliateWidgetsList.get(position).url, mAffiliateWidgetsList.get(position).title);
                    Log.e(getClass().getName(), mAffiliateWidgetsList.get(position).url);
                    break;
                case R.id.buy_now_affiliate:
                    mWebViewLoadListener.onWebViewLoad(mAffiliateWidgetsList.get(position).url, mAffiliateWidgetsList.get(position).title);
                    Log.e(getClass().getName(), mAffiliateWidgetsList.get(position).url);
                    break;
            }
        }
    }
}
