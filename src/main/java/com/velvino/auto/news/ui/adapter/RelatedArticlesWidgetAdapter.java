/*
 * Shows related article entries as an image and a title in list rows. A tap on either view hands
 * the whole Data entry to an ItemClickListener. That listener is optional and is supplied after
 * construction through setItemClickListener.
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
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.news.dto.WidgetsItem;

import java.util.List;

public class RelatedArticlesWidgetAdapter extends RecyclerView.Adapter<RelatedArticlesWidgetAdapter.RelatedArticlesViewHolder> {

    private final List<WidgetsItem.Data> mWidgetsList;
    /**
     * Not final and null until setItemClickListener runs. Clicks made while it is null are
     * ignored.
     */
    private ItemClickListener<WidgetsItem.Data> mListener;

    public RelatedArticlesWidgetAdapter(List<WidgetsItem.Data> widgetsList) {
        mWidgetsList = widgetsList;
    }

    @NonNull
    @Override
    public RelatedArticlesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_view_related_articals_widget_item, viewGroup, false);
        return new RelatedArticlesViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RelatedArticlesViewHolder relatedArticlesViewHolder, int i) {
        // placeholder_25 shows until the image loads; fit-center keeps the whole image visible.
        Glide.with(relatedArticlesViewHolder.imageView.getContext()).load(mWidgetsList.get(i).imagePath).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.placeholder_25).fitCenter().into(relatedArticlesViewHolder.imageView);
        relatedArticlesViewHolder.title.setText(mWidgetsList.get(i).title);
    }

    /**
     * Can be called at any time. Each tap reads the field anew, so a listener set after the rows
     * are built still gets later taps.
     */
    public void setItemClickListener(ItemClickListener<WidgetsItem.Data> listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mWidgetsList.size();
    }

    public class RelatedArticlesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;
        final TextView title;

        public RelatedArticlesViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_related_artical_widget_item);
            title = itemView.findViewById(R.id.txt_related_artical_widget_title);

            // Only the image and the title are clickable, not the rest of the row.
            title.setOnClickListener(this);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens. NO_POSITION marks a row that is no longer
            // bound, and the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mListener != null) {
                // The listener receives the full entry, so it can pick any field of it.
                mListener.OnItemClick(mWidgetsList.get(position));
            }
        }
    }
}
