/*
 * Renders tool and service tiles, each a label and a Glide-loaded icon, from the list given at
 * construction. A tap on a tile's parent layout looks up the item at the holder's current adapter
 * position. It passes that item's url, key and isNative flag to the widget listener.
 */
package com.velvino.auto.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.home.dto.ToolsServicesItem;
import com.velvino.auto.news.intf.WidgetItemClickListener;

import java.util.List;

public class ToolsServicesAdapter extends RecyclerView.Adapter<ToolsServicesAdapter.ToolServicesViewHolder> {
    /**
     * A final reference to the caller's list; the adapter has no method to swap or edit it.
     */
    private final List<ToolsServicesItem.Response.ToolServiceData> mToolServiceItem;
WidgetItemClickListener mWidgetItemClickListener;

    public ToolsServicesAdapter(List<ToolsServicesItem.Response.ToolServiceData> toolServiceItem, WidgetItemClickListener mListener) {
        mToolServiceItem=toolServiceItem;
        mWidgetItemClickListener = mListener;
    }

    @Override
    public ToolsServicesAdapter.ToolServicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_tools_services_item, parent, false);
        ToolsServicesAdapter.ToolServicesViewHolder viewHolder = new ToolsServicesAdapter.ToolServicesViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ToolsServicesAdapter.ToolServicesViewHolder holder, int position)
    {
        holder.title.setText(mToolServiceItem.get(position).label);
        setImage(holder.networkImageView,mToolServiceItem.get(position).icon);
    }

    private void setImage(ImageView imageView, String imageUrl)
    {
        // Icons are centre-cropped and cross-faded in, with no placeholder or error drawable set.
        Glide.with(imageView.getContext()).load(imageUrl) .centerCrop().transition( new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }
    @Override
    public int getItemCount() {
        return mToolServiceItem.size();
    }

    public class ToolServicesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView networkImageView;
        TextView title;

        public ToolServicesViewHolder(View itemView) {
            super(itemView);
            networkImageView=itemView.findViewById(R.id.toolService_imageView);
            title=itemView.findViewById(R.id.toolService_textView);
            // The listener goes on the inner layout_parent_tools_services view, not on itemView
            // itself.
            itemView.findViewById(R.id.layout_parent_tools_services).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Taps while the holder has no adapter position, such as during removal, are ignored,
            // so the list is never read at -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The item is looked up again for each field at the same position.
            mWidgetItemClickListener.onWidgetItemClicked(mToolServiceItem.get(position).url, mToolServiceItem.get(position).key, mToolServiceItem.get(position).isNative);
        }
    }
}
