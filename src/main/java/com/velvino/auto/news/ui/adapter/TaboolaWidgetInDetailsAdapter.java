/*
 * Binds TaboolaItem entries into list rows. Each row shows the first image in the item's
 * imageList, plus its title and subtitle. The whole row is clickable. A tap reports the item to
 * the listener given at construction, after checking that the row is still bound and the listener
 * is non-null.
 */
package com.velvino.auto.news.ui.adapter;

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
import com.velvino.auto.common.dto.TaboolaResponse.TaboolaItem;
import com.velvino.auto.common.interfaces.ItemClickListener;

import java.util.List;

public class TaboolaWidgetInDetailsAdapter extends RecyclerView.Adapter<TaboolaWidgetInDetailsAdapter.TaboolaWidgetViewHolder> {

    /**
     * Caller's list, held by reference; bind and click both index it by adapter position.
     */
    private final List<TaboolaItem> mWidgetsList;
    /**
     * May be null, in which case taps are ignored.
     */
    private final ItemClickListener<TaboolaItem> mListener;

    public TaboolaWidgetInDetailsAdapter(List<TaboolaItem> widgetsList, ItemClickListener<TaboolaItem> listener) {
        mWidgetsList = widgetsList;
        mListener = listener;
    }

    @NonNull
    @Override
    public TaboolaWidgetViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_view_taboola_ads_item, viewGroup, false);
        return new TaboolaWidgetViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull TaboolaWidgetViewHolder relatedArticlesViewHolder, int i) {
        // Only the first entry of imageList is used, so that list must hold at least one image.
        // centerCrop fills the view and trims the edges, and placeholder_25 shows until the load
        // completes.
        Glide.with(relatedArticlesViewHolder.imageView.getContext()).load(mWidgetsList.get(i).imageList.get(0).imageUrl).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.placeholder_25).centerCrop().into(relatedArticlesViewHolder.imageView);
        relatedArticlesViewHolder.title.setText(mWidgetsList.get(i).title);
        relatedArticlesViewHolder.subTitle.setText(mWidgetsList.get(i).subTitle);
    }

    @Override
    public int getItemCount() {
        return mWidgetsList.size();
    }

    public class TaboolaWidgetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;
        final TextView title, subTitle;

        public TaboolaWidgetViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_taboola_ad_item);
            title = itemView.findViewById(R.id.txt_taboola_ad_title);
            subTitle = itemView.findViewById(R.id.txt_taboola_ad_subtitle);

            // The listener is on the root item view, so a tap anywhere in the row counts.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time to match the row's current place. NO_POSITION means
            // the row was removed or is being rebound, and the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mListener != null) {
                mListener.OnItemClick(mWidgetsList.get(position));
            }
        }
    }

}
