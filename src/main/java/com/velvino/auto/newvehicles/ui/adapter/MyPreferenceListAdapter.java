/*
 * Shows Expert items as cards, each with a title, a remote icon and at most one of three priority
 * badges. The badge follows the item's preference count: 1 shows low, 2 medium, 3 high, and any
 * other value shows none. A tap on the card moves the count through handlePreferenceItemClick,
 * which updates that holder's badges in place without notifying the adapter and passes the Expert
 * to the listener. The Expert objects are changed directly, so the caller's list holds the new
 * counts and selection.
 */
package com.velvino.auto.newvehicles.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.newvehicles.dto.Expert;
import com.velvino.auto.newvehicles.intf.MyPreferenceItemSeletcedListener;

import java.util.ArrayList;

public class MyPreferenceListAdapter extends RecyclerView.Adapter<MyPreferenceListAdapter.ViewHolder> {
    private static final String TAG = MyPreferenceListAdapter.class.getSimpleName();

    private MyPreferenceItemSeletcedListener mMyPreferenceItemSeletcedListener;

    private ArrayList<Expert> mPreferenceItems;

    /**
     * The context argument is not kept; the list reference is stored as given, not copied.
     */
    public MyPreferenceListAdapter(ArrayList<Expert> preferenceItems, Context context, MyPreferenceItemSeletcedListener myPreferenceItemSeletcedListener) {
        this.mPreferenceItems = preferenceItems;
        this.mMyPreferenceItemSeletcedListener = myPreferenceItemSeletcedListener;
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Expert preference = this.mPreferenceItems.get(position);
        holder.mPreferenceTitle.setText(preference.getText());
        setPreference(holder.mPreferenceImage, preference.getIcon());
        int count = preference.getPreferneceCount();
        // Badge images and visibility are reset on every bind because holders are reused across
        // positions.
        holder.mLowPriorityImage.setImageResource(R.drawable.low_priority);
        holder.mMedPriorityImage.setImageResource(R.drawable.medium_priority);
        holder.mHighPriorityImage.setImageResource(R.drawable.high_priority);
        // Exactly one badge is visible for counts 1 to 3; a count of 0 hides all three.
        holder.mLowPriorityImage.setVisibility(count == 1 ? View.VISIBLE : View.GONE);
        holder.mMedPriorityImage.setVisibility(count == 2 ? View.VISIBLE : View.GONE);
        holder.mHighPriorityImage.setVisibility(count == 3 ? View.VISIBLE : View.GONE);
        // The listener captures this bind's Expert and holder, so a tap always acts on the item
        // currently shown.
        holder.mDataCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyPreferenceListAdapter.this.handlePreferenceItemClick(preference, holder);
            }
        });
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_preference_item, viewGroup, false));
    }

    /**
     * The same drawable serves as the loading placeholder and the error image, and a loaded icon
     * cross-fades in.
     */
    private void setPreference(ImageView imageView, String src) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(imageView.getContext()).load(src).error(R.drawable.placeholder_cnb)).placeholder(R.drawable.placeholder_cnb)).transition(new DrawableTransitionOptions().crossFade()).into(imageView);
    }

    // Each tap cycles the priority: low, medium, high, then cleared
    private void handlePreferenceItemClick(Expert preference, ViewHolder holder) {
        // The count is raised before the switch, so each case matches the new value: a count of 0
        // becomes 1 and shows the low badge.
        preference.setPreferneceCount(preference.getPreferneceCount() + 1);
        switch (preference.getPreferneceCount()) {
            case 1:
                preference.setSelected(true);
                holder.mLowPriorityImage.setVisibility(View.VISIBLE);
                holder.mMedPriorityImage.setVisibility(View.GONE);
                holder.mHighPriorityImage.setVisibility(View.GONE);
                holder.mLowPriorityImage.setImageResource(R.drawable.low_priority);
                // Every step from 1 to 3 marks the item selected and reports it, so the listener
                // sees each priority change.
                this.mMyPreferenceItemSeletcedListener.onPreferenceItemSelected(preference);
                return;
            case 2:
                preference.setSelected(true);
                holder.mLowPriorityImage.setVisibility(View.GONE);
                holder.mMedPriorityImage.setVisibility(View.VISIBLE);
                holder.mHighPriorityImage.setVisibility(View.GONE);
                holder.mMedPriorityImage.setImageResource(R.drawable.medium_priority);
                this.mMyPreferenceItemSeletcedListener.onPreferenceItemSelected(preference);
                return;
            case 3:
                preference.setSelected(true);
                holder.mLowPriorityImage.setVisibility(View.GONE);
                holder.mMedPriorityImage.setVisibility(View.GONE);
                holder.mHighPriorityImage.setVisibility(View.VISIBLE);
                holder.mHighPriorityImage.setImageResource(R.drawable.high_priority);
                this.mMyPreferenceItemSeletcedListener.onPreferenceItemSelected(preference);
                return;
            // From high (3) a tap gives 4, which hides all badges, resets the count to 0 and
            // clears selection; the listener is still called so it can drop the item.
            case 4:
                holder.mLowPriorityImage.setVisibility(View.GONE);
                holder.mMedPriorityImage.setVisibility(View.GONE);
                holder.mHighPriorityImage.setVisibility(View.GONE);
                preference.setPreferneceCount(0);
                preference.setSelected(false);
                this.mMyPreferenceItemSeletcedListener.onPreferenceItemSelected(preference);
                return;
            // If the raised count is outside 1 to 4, the view and listener are left untouched but
            // the raised count is kept.
            default:
                return;
        }
    }

    public int getItemCount() {
        return this.mPreferenceItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mHighPriorityImage;
        ImageView mLowPriorityImage;
        ImageView mMedPriorityImage;
        ImageView mPreferenceImage;
        TextView mPreferenceTitle;
        CardView mDataCard;
        RelativeLayout mDataContainer;

        public ViewHolder(View view) {
            super(view);
            this.mPreferenceImage = (ImageView) view.findViewById(R.id.preference_image);
            this.mPreferenceTitle = (TextView) view.findViewById(R.id.preference_title);
            this.mLowPriorityImage = (ImageView) view.findViewById(R.id.low_priority);
            this.mMedPriorityImage = (ImageView) view.findViewById(R.id.med_priority);
            this.mHighPriorityImage = (ImageView) view.findViewById(R.id.high_priority);
            this.mDataContainer = (RelativeLayout) view.findViewById(R.id.data_container);
            this.mDataCard = (CardView) view.findViewById(R.id.view_container);
        }
    }
}
