/*
 * Shows the popular comparisons, each row holding two cars side by side with a network image and a
 * title for each. Images load through NetworkImageView using the image loader from VolleyHelper. A
 * tap on the row's item layout reports the adapter position together with the tag "Popular", so
 * one listener can tell these rows from other lists that use the same callback.
 */
package com.velvino.auto.newvehicles.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.velvino.auto.R;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.newvehicles.dto.CompareCarsLandingResponse;
import com.velvino.auto.newvehicles.intf.RecyclerViewItemClickListener;

import java.util.ArrayList;

public class PopularAdapter extends RecyclerView.Adapter<PopularAdapter.ViewHolder> {
    private ArrayList<CompareCarsLandingResponse.Response.Data> mPopularList;
    private RecyclerViewItemClickListener mRecyclerViewItemClickListener;

    public PopularAdapter(ArrayList<CompareCarsLandingResponse.Response.Data> popularList, RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.mPopularList = popularList;
        this.mRecyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    public void onBindViewHolder(PopularAdapter.ViewHolder holder, int position) {
        // Both images take the loader from the first image's context; the two views belong to the
        // same row.
        holder.firstImageView.setImageUrl(this.mPopularList.get(position).imagePathOne, VolleyHelper.getInstance(holder.firstImageView.getContext()).getImageLoader());
        holder.secondImageView.setImageUrl(this.mPopularList.get(position).imagePathTwo, VolleyHelper.getInstance(holder.firstImageView.getContext()).getImageLoader());
        holder.firstTitle.setText(this.mPopularList.get(position).titleOne);
        holder.secondTitle.setText(this.mPopularList.get(position).titleTwo);
    }

    public PopularAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PopularAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_compare_cars_landing, viewGroup, false));
    }

    public int getItemCount() {
        return this.mPopularList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        NetworkImageView firstImageView;
        TextView firstTitle;
        LinearLayout itemLayout;
        NetworkImageView secondImageView;
        TextView secondTitle;

        public ViewHolder(View view) {
            super(view);
            this.firstImageView = (NetworkImageView) view.findViewById(R.id.first_imageView);
            this.secondImageView = (NetworkImageView) view.findViewById(R.id.second_imageView);
            this.firstTitle = (TextView) view.findViewById(R.id.first_title);
            this.secondTitle = (TextView) view.findViewById(R.id.second_title);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            // Only the item layout is made clickable, so taps elsewhere in the row do nothing.
            this.itemLayout.setOnClickListener(this);
        }

        public void onClick(View view) {
            // The id check keeps the callback to taps on the item layout, the only view given this
            // listener.
            if (view.getId() == R.id.item_layout) {
                // The position can be -1 if the tap comes while the holder has no adapter
                // position; it is passed on unchecked.
                PopularAdapter.this.mRecyclerViewItemClickListener.onRecyclerViewItemClicked(getAdapterPosition(), "Popular");
            }
        }
    }
}
