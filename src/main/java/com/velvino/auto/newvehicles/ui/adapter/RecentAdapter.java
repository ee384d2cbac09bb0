/*
 * Shows the recent comparisons in the same two-car row layout as the popular list: two network
 * images and two titles per entry, with images fetched through the VolleyHelper image loader. A
 * tap on a row's item layout sends its adapter position to the listener with the tag "Recent",
 * which lets a shared listener work out which list the position belongs to.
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

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.ViewHolder> {
    private ArrayList<CompareCarsLandingResponse.Response.Data> mRecentList;
    private RecyclerViewItemClickListener mRecyclerViewItemClickListener;

    public RecentAdapter(ArrayList<CompareCarsLandingResponse.Response.Data> recentList, RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.mRecentList = recentList;
        this.mRecyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    public void onBindViewHolder(RecentAdapter.ViewHolder holder, int position) {
        // The loader is looked up through the first image's context for both images, since both
        // sit in one row.
        holder.firstImageView.setImageUrl(this.mRecentList.get(position).imagePathOne, VolleyHelper.getInstance(holder.firstImageView.getContext()).getImageLoader());
        holder.secondImageView.setImageUrl(this.mRecentList.get(position).imagePathTwo, VolleyHelper.getInstance(holder.firstImageView.getContext()).getImageLoader());
        holder.firstTitle.setText(this.mRecentList.get(position).titleOne);
        holder.secondTitle.setText(this.mRecentList.get(position).titleTwo);
    }

    public RecentAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Reuses the same row layout as the popular list, so the view ids looked up below must
        // exist in that layout.
        return new RecentAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_compare_cars_landing, viewGroup, false));
    }

    public int getItemCount() {
        return this.mRecentList.size();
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
            // The listener is attached to the item layout alone; other views in the row do not
            // report taps.
            this.itemLayout.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (view.getId() == R.id.item_layout) {
                // The position is sent as returned, so a tap while the holder has no adapter
                // position reports -1.
                RecentAdapter.this.mRecyclerViewItemClickListener.onRecyclerViewItemClicked(getAdapterPosition(), "Recent");
            }
        }
    }
}
