/*
 * Shows navigation link labels in a list and highlights one selected entry. mSelectedPosition is
 * the single shared selection. onBindViewHolder marks a label selected only at that index. A tap
 * in ViewHolder.onClick or a call to setSelectedPosition changes the selection, passes the chosen
 * Links to the listener and rebinds every row, so the previous highlight is cleared.
 */
package com.velvino.auto.usedvehicles.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.NavigationItemsClickListener;
import com.velvino.auto.newvehicles.dto.Links;

import java.util.ArrayList;

public class UsedVehicleNavigationAdapter extends RecyclerView.Adapter<UsedVehicleNavigationAdapter.ViewHolder> {

    private ArrayList<Links> mNavigationLinks;
    private Context mContext;
    private NavigationItemsClickListener<Links> mListener;
    /**
     * Starts at the first link. It is the only position whose label is drawn as selected.
     */
    private int mSelectedPosition = 0;

    public UsedVehicleNavigationAdapter(ArrayList<Links> links, Context context, NavigationItemsClickListener listener) {
        this.mNavigationLinks = links;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_link, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Links link = mNavigationLinks.get(position);
        holder.mNavigationItemText.setText(link.getLabel());

        // setSelected lets the label's state-based styling mark the chosen link; clearing it on
        // every other row undoes the highlight on a rebound holder.
        if (mSelectedPosition == position) {
            holder.mNavigationItemText.setSelected(true);
        } else {
            holder.mNavigationItemText.setSelected(false);
        }

    }


    private void setNavigationImage(final ImageView image, String imagePath) {

        Glide.with(image.getContext())
                .load(imagePath).error(R.drawable.placeholder_cnb).placeholder(R.drawable.placeholder_cnb)
                .into(image);

    }

    /**
     * Selects a link from code. An index at or past the end is ignored completely, with no
     * listener call and no refresh. The listener gets a null view here, while taps pass the row
     * view.
     */
    public void setSelectedPosition(int position) {
        if (position < mNavigationLinks.size()) {
            mSelectedPosition = position;
            if (mListener != null) {
                mListener.OnItemClick(mNavigationLinks.get(position), null);
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return mNavigationLinks.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mNavigationItemImage;
        TextView mNavigationItemText;

        public ViewHolder(View itemView) {
            super(itemView);
            mNavigationItemImage = itemView.findViewById(R.id.navigation_items_image);
            mNavigationItemText = itemView.findViewById(R.id.navigation_items_text);

            itemView.setOnClickListener(this);
            mNavigationItemText.setOnClickListener(this);

        }

        /**
         * Both the row and its label send taps here. Only the label id and the
         * navigation_link_holder id are handled, so a tap on a view with any other id does
         * nothing.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.navigation_items_text:
                case R.id.navigation_link_holder:

                    mSelectedPosition = getAdapterPosition();

                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.OnItemClick(mNavigationLinks.get(getAdapterPosition()),itemView);
                    }
                    notifyDataSetChanged();
                    break;
            }
        }
    }
}
