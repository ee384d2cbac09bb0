/*
 * Shows tool and service entries as an icon with a label. Only a tap on the icon is reported. It
 * passes the entry's url, key and is_native flag to the WidgetItemClickListener, which decides how
 * to open the entry.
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
import com.velvino.auto.news.dto.WidgetsItem;
import com.velvino.auto.news.intf.WidgetItemClickListener;

import java.util.List;

public class ToolsAndServicesWidgetAdapter extends RecyclerView.Adapter<ToolsAndServicesWidgetAdapter.ToolsAndServicesViewHolder> {

    /**
     * Caller's list, held by reference and indexed by adapter position.
     */
    private final List<WidgetsItem.Data> mWidgetsList;
    private final WidgetItemClickListener mWidgetItemClickListener;

    public ToolsAndServicesWidgetAdapter(List<WidgetsItem.Data> widgetsList, WidgetItemClickListener listener) {
        mWidgetsList = widgetsList;
        mWidgetItemClickListener = listener;
    }

    @NonNull
    @Override
    public ToolsAndServicesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_view_tools_services_widget_item, viewGroup, false);
        return new ToolsAndServicesViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolsAndServicesViewHolder toolsAndservicesViewHolder, int i) {
        // This adapter reads the entry's icon field for the image and its label field for the
        // text. placeholder_cnb shows while the icon loads.
        Glide.with(toolsAndservicesViewHolder.imageView.getContext()).load(mWidgetsList.get(i).icon).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.placeholder_cnb).fitCenter().into(toolsAndservicesViewHolder.imageView);
        toolsAndservicesViewHolder.title.setText(mWidgetsList.get(i).label);
    }

    @Override
    public int getItemCount() {
        return mWidgetsList.size();
    }

    public class ToolsAndServicesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;
        final TextView title;

        public ToolsAndServicesViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_tools_services_widget);
            title = itemView.findViewById(R.id.txt_tools_services_widget);

            // Only the icon takes taps; the label text is not clickable.
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_tools_services_widget:
                    // The position is taken when the tap happens. NO_POSITION breaks out of the
                    // switch without notifying the listener.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        break;
                    }
                    // The listener gets three plain fields instead of the entry itself.
                    mWidgetItemClickListener.onWidgetItemClicked(mWidgetsList.get(position).url, mWidgetsList.get(position).key, mWidgetsList.get(position).is_native);
                    break;
            }
        }
    }
}
