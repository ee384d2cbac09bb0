/*
 * Shows a row of navigation icons built from a list of links, loading each link's left icon by URL
 * through Glide and marking one position as selected. Tapping an icon reports its position to the
 * listener given at construction, stores that position as the selected one and redraws every row.
 * The redraw is what clears the previously selected icon and sets the tapped one.
 */
package com.velvino.auto.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.velvino.auto.R;
import com.velvino.auto.common.ui.BaseActivity;
import com.velvino.auto.home.dto.NavigationResponse;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {
    /**
     * Public and held by reference, so changes made to it by other code show on the next rebind.
     * Each element supplies the iconLeft URL for its row.
     */
    public ArrayList<NavigationResponse.Response.Links> linkList;
    private BaseActivity.OnListViewItemClickListener mListener;
    /**
     * Starts at 0, so the first icon is shown as selected before any tap.
     */
    private int mSelectedPosition = 0;

    public static class HomeViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout linearLayout;
        BaseActivity.OnListViewItemClickListener mListener;

        public HomeViewHolder(View itemView, BaseActivity.OnListViewItemClickListener listener) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.left_nav_imageView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_adapter);
            this.mListener = listener;
        }
    }

    public HomeAdapter(ArrayList<NavigationResponse.Response.Links> list, BaseActivity.OnListViewItemClickListener listener) {
        this.linkList = list;
        this.mListener = listener;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_activity_main_item, viewGroup, false);
        return new HomeViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final HomeViewHolder viewHolder, final int position) {
        if (linkList != null) {
            // The listener is set again on every bind, replacing the one from the holder's earlier
            // row, so a reused holder reports the position it was last bound to.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onListViewItemClick(position);
                    mSelectedPosition = position;
                    // Rebinding all rows, rather than only the tapped one, lets the selection
                    // check below also clear the icon that was selected before.
                    notifyDataSetChanged();
                }
            });
        }

        // Selection is set in both branches, so a recycled holder does not keep the selected state
        // of its previous row.
        if (mSelectedPosition == position)
            viewHolder.imageView.setSelected(true);
        else
            viewHolder.imageView.setSelected(false);
        setLeftIcon(viewHolder.imageView, linkList.get(position).iconLeft);

    }

    @Override
    public int getItemCount() {
        return linkList.size();
    }

    private void setLeftIcon(ImageView view, String url) {

        // The logo drawable shows while the image loads and stays in place when the load fails,
        // for example for an unreachable URL.
        Glide.with(view.getContext())
                .load(url)
                .error(R.drawable.logo_carandbike)
                .placeholder(R.drawable.logo_carandbike)
                .into(view);

    }
}
