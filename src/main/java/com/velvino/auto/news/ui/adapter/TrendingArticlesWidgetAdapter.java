/*
 * Binds a list of trending article items to rows that each show a title and an image, and passes
 * row taps to an optional ItemClickListener. onBindViewHolder fills the views from the item at the
 * given position and loads the image with Glide. Each view holder attaches its own click handler
 * once, when it is created, and looks the item up again at tap time.
 */
package com.velvino.auto.news.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.news.dto.WidgetsItem;

import java.util.List;

public class TrendingArticlesWidgetAdapter extends RecyclerView.Adapter<TrendingArticlesWidgetAdapter.TrendingArticlesViewHolder> {
    /**
     * Holds the caller's list by reference, not a copy, so getItemCount and click lookups read
     * that list as it stands at the moment of the call.
     */
    private final List<WidgetsItem.Data> mWidgetsList;

    public TrendingArticlesWidgetAdapter(List<WidgetsItem.Data> items) {
        mWidgetsList = items;
    }

    @Override
    public TrendingArticlesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_view_trending_articals_widget_item, parent, false);
        return new TrendingArticlesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TrendingArticlesViewHolder holder, int position) {
        holder.title.setText(mWidgetsList.get(position).title);

        // The image goes into the ImageView field articleNumber, cross-fades in over
        // placeholder_25 and is scaled with fitCenter; Glide is bound to that view's context.
        Glide.with(holder.articleNumber.getContext()).load(mWidgetsList.get(position).imagePath)
                .transition(new DrawableTransitionOptions().crossFade()).placeholder(R.drawable.placeholder_25).fitCenter().into(holder.articleNumber);
    }

    private ItemClickListener<WidgetsItem.Data> mListener;

    /**
     * The listener is read at tap time, so one set after rows are bound still applies; while it is
     * null, taps do nothing.
     */
    public void setItemClickListener(ItemClickListener<WidgetsItem.Data> listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mWidgetsList.size();
    }

    public class TrendingArticlesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView articleNumber;
        final TextView title;

        public TrendingArticlesViewHolder(View view) {
            super(view);
            articleNumber = view.findViewById(R.id.img_related_artical_widget_item);
            title = view.findViewById(R.id.txt_trending_article_title);
            view.findViewById(R.id.lyt_trending_article_parent).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time instead of being captured at bind, and NO_POSITION
            // (holder not bound to an item) returns early, so get is never called with -1.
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
