/*
 * Lists navigation Links as text labels and marks the row at mSelectedPosition by setting its text
 * view's selected state. The selection changes either through setSelectedPosition or through a tap
 * on a row. Both paths store the new position, pass the chosen Links to the listener and rebind
 * every row, so the old highlight is cleared.
 */
package com.velvino.auto.newvehicles.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.common.interfaces.NavigationItemsClickListener;
import com.velvino.auto.newvehicles.dto.Links;

import java.util.ArrayList;

public class NavigationLinksAdapter extends RecyclerView.Adapter<NavigationLinksAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<Links> mNavigationLinks;
    private NavigationItemsClickListener<Links> mListener;
    /**
     * Starts at 0, so the first link shows as selected before any tap.
     */
    private int mSelectedPosition = 0;

    public NavigationLinksAdapter(ArrayList<Links> navigationLinks, Context context, NavigationItemsClickListener listener) {
        this.mNavigationLinks = navigationLinks;
        this.mContext = context;
        this.mListener = listener;
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        Links links = this.mNavigationLinks.get(position);
        holder.mNavigationItemText.setText(links.getLabel());
        if (mSelectedPosition == position) {
            holder.mNavigationItemText.setSelected(true);
        } else {
            holder.mNavigationItemText.setSelected(false);
        }
    }

    /**
     * Only positions below the list size are accepted; the listener then gets a null view, unlike
     * a tap, which passes the row.
     */
    public void setSelectedPosition(int position) {
        if (position < this.mNavigationLinks.size()) {
            this.mSelectedPosition = position;
            if (mListener != null) {
                mListener.OnItemClick(this.mNavigationLinks.get(position), null);
            }
            notifyDataSetChanged();
        }
    }

    public NavigationLinksAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NavigationLinksAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.navigation_link, viewGroup, false));
    }

    public int getItemCount() {
        return this.mNavigationLinks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mNavigationItemImage;
        TextView mNavigationItemText;

        public ViewHolder(View view) {
            super(view);
            mNavigationItemImage = (ImageView) view.findViewById(R.id.navigation_items_image);
            mNavigationItemText = (TextView) view.findViewById(R.id.navigation_items_text);
            // Both the row and its text view listen, and onClick handles either id the same way.
            view.setOnClickListener(this);
            mNavigationItemText.setOnClickListener(this);
        }

        public void onClick(View view) {
            int position;
            switch (view.getId()) {
                case R.id.navigation_items_text:
                case R.id.navigation_link_holder:
                    position = getAdapterPosition();
                    // getAdapterPosition gives -1 while the holder has no current adapter
                    // position; the old selection is then kept and the listener is skipped.
                    mSelectedPosition = position != -1 ? position : mSelectedPosition;
                    if (mListener != null && position != -1) {
                        mListener.OnItemClick(mNavigationLinks.get(position), itemView);
                    }
                    // The whole list is rebound so both the old and the new selected rows redraw.
                    notifyDataSetChanged();
                    break;
            }
        }
    }
}
