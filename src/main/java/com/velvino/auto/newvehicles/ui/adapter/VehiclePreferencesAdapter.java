/*
 * Binds a list of Budget entries to rows showing a title and an image loaded with Glide, and turns
 * row taps into selection changes. Selection lives on the Budget objects themselves, in the list
 * the caller passed in, and every change is reported to the listener as "add" or "remove". In
 * FEATURES mode each row toggles on its own. In any other mode the first entry excludes the rest,
 * which is enforced partly in onClick and partly during binding. Each tap ends with
 * notifyDataSetChanged, so binding runs again and can itself clear and report selections.
 */
package com.velvino.auto.newvehicles.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velvino.auto.R;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.newvehicles.dto.Budget;
import com.velvino.auto.newvehicles.intf.PreferenceItemSelectedListener;

import java.util.ArrayList;

public class VehiclePreferencesAdapter extends RecyclerView.Adapter<VehiclePreferencesAdapter.ViewHolder> {
    private ArrayList<Budget> mPreferenceItems;
    private PreferenceItemSelectedListener mPreferenceItemSelectedListener;
    private Utils.PreferenceItemType mItemType;

    public VehiclePreferencesAdapter(ArrayList<Budget> preferenceItems, PreferenceItemSelectedListener
            preferenceItemSelectedListener, Utils.PreferenceItemType preferenceItemType) {
        mPreferenceItems = preferenceItems;
        mPreferenceItemSelectedListener = preferenceItemSelectedListener;
        mItemType = preferenceItemType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Budget budget = mPreferenceItems.get(position);
        holder.mPreferenceTitle.setText(budget.getText());
        if (mItemType == Utils.PreferenceItemType.FEATURES) {
            setFeaturesPreferenceSelection(holder, budget);
        } else {
            setGeneralPreferenceSelection(holder, position, budget);
        }
        setPreference(holder.mPreferenceImage, budget.getUrl());
    }

    private void setGeneralPreferenceSelection(ViewHolder holder, int position, Budget budget) {
        // Binding has side effects here: while entry 0 is selected, every other row that gets
        // bound is drawn black, deselected and reported as "remove". For example, with B at
        // position 1 selected, tapping position 0 selects it, and the rebind that follows clears
        // B.
        if (position > 0 && mPreferenceItems.get(0).isSelected()) {
            holder.mPreferenceTitle.setTextColor(ContextCompat.getColor(holder.mPreferenceTitle.getContext(), R
                    .color.black));
            budget.setSelected(false);
            mPreferenceItemSelectedListener.onPreferenceItemSelected(budget, "remove");
        } else if (position == 0 && budget.isSelected()) {
            holder.mPreferenceTitle.setTextColor(ContextCompat.getColor(holder.mPreferenceTitle.getContext(), R
                    .color.strong_red));
        } else {
            // Reached for position 0 when it is unselected, and for other rows while entry 0 is
            // unselected; these rows take their colour from their own flag.
            setFeaturesPreferenceSelection(holder, budget);
        }
    }

    private void setFeaturesPreferenceSelection(ViewHolder holder, Budget budget) {
        if (budget.isSelected()) {
            holder.mPreferenceTitle.setTextColor(ContextCompat.getColor(holder.mPreferenceTitle.getContext(), R
                    .color.strong_red));
        } else {
            holder.mPreferenceTitle.setTextColor(ContextCompat.getColor(holder.mPreferenceTitle.getContext(), R
                    .color.black));
        }
    }

    /**
     * Glide loads the image asynchronously and shows placeholder_cnb both while loading and when
     * the load fails.
     */
    private void setPreference(ImageView imageView, String imageUrl) {
        Glide.with(imageView.getContext()).load(imageUrl).error(R.drawable.placeholder_cnb).placeholder(R
                .drawable.placeholder_cnb).into(imageView);
    }

    @Override
    public int getItemCount() {
        return mPreferenceItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mPreferenceTitle;
        ImageView mPreferenceImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mPreferenceImage = (ImageView) itemView.findViewById(R.id.preference_image);
            mPreferenceTitle = (TextView) itemView.findViewById(R.id.preference_title);
            itemView.findViewById(R.id.view_container).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.view_container) {
                // A row that is being removed or not yet laid out has no adapter position, so the
                // tap is ignored rather than indexing the list with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                if (!mPreferenceItems.get(getAdapterPosition()).isSelected()) {
                    // In GENERAL mode, picking any other entry while entry 0 is selected first
                    // clears entry 0, so the two are never selected together.
                    if (mItemType == Utils.PreferenceItemType.GENERAL && getAdapterPosition() > 0 && mPreferenceItems.get
                            (0).isSelected()) {
                        unSelectPreference(0);
                    }
                    mPreferenceItems.get(getAdapterPosition()).setSelected(true);
                    mPreferenceItemSelectedListener.onPreferenceItemSelected(mPreferenceItems.get
                            (getAdapterPosition()), "add");
                } else {
                    // Tapping a selected row deselects it in every mode, and this includes entry
                    // 0.
                    unSelectPreference(getAdapterPosition());
                }
                // The whole list is rebound, not just this row, because clearing entry 0 or the
                // bind-time rules can change the colours of other rows.
                notifyDataSetChanged();
            }
        }

        private void unSelectPreference(int index) {
            mPreferenceItems.get(index).setSelected(false);
            mPreferenceItemSelectedListener.onPreferenceItemSelected(mPreferenceItems.get
                    (index), "remove");
        }
    }
}
