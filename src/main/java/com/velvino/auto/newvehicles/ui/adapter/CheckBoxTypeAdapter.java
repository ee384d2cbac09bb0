/*
 * Shows the sub-options of one filter menu as a list of checkboxes and reports the running set of
 * ticked ids to a listener. Each row's check state comes from the item's selected flag at bind
 * time. Ticking or unticking, on the box or on its surrounding row, goes through the holder's
 * change callback. That callback updates mFuelItems and passes it to the listener, together with
 * the menu position and the row position. The id list lives in the adapter, so all rows share it.
 */
package com.velvino.auto.newvehicles.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.newvehicles.dto.FilterItemResponse;
import com.velvino.auto.newvehicles.intf.CheckboxSelectedItemListener;

import java.util.ArrayList;

public class CheckBoxTypeAdapter extends RecyclerView.Adapter<CheckBoxTypeAdapter.ViewHolder> {
    ArrayList<FilterItemResponse.Response.FilterMenuData.SubData> mSubDataList;
    private CheckboxSelectedItemListener mCheckboxSelectedItemListener;
    /**
     * Passed back unchanged with every callback, so the listener knows which menu these checkboxes
     * belong to.
     */
    private int mSelectedMenuPosition;
    private int mSelectedCheckBoxPosition;
    private boolean mIsSelected;
    /**
     * Ids currently ticked in this adapter, in the order they were ticked. The list starts empty
     * for each new adapter.
     */
    ArrayList<String> mFuelItems;


    public CheckBoxTypeAdapter(ArrayList<FilterItemResponse.Response.FilterMenuData.SubData> data, int selectedItemPosition, int selectedCheckBoxPosition, boolean isSelected, CheckboxSelectedItemListener checkboxSelectedItemListener, ArrayList<String> items) {
        mSubDataList = data;
        mSelectedMenuPosition = selectedItemPosition;
        mSelectedCheckBoxPosition = selectedCheckBoxPosition;
        mCheckboxSelectedItemListener = checkboxSelectedItemListener;
        mIsSelected = isSelected;
        mFuelItems = new ArrayList<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        TextView title;
        CheckBox checkBox;
        RelativeLayout relativeLayout;


        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.itemName);
            checkBox = view.findViewById(R.id.chkSelected);
            relativeLayout = view.findViewById(R.id.checkbox_parent);
            checkBox.setOnCheckedChangeListener(this);

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Skips events from a holder not tied to a row, such as one whose item was just
            // removed, since its position would not index mSubDataList.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (isChecked) {
                // Example: ticking rows with ids "p" then "d" gives ["p","d"]; unticking "p" then
                // removes its first match, leaving ["d"]. The same list object is handed to the
                // listener each time.
                mFuelItems.add(mSubDataList.get(getAdapterPosition()).id);
                System.out.print("onCheckedChanged=" + isChecked + "," + mSubDataList.get(getAdapterPosition()).id);
                mCheckboxSelectedItemListener.onCheckBoxItemSelected(mSelectedMenuPosition, mFuelItems, true, getAdapterPosition());
            } else {
                mFuelItems.remove(mSubDataList.get(getAdapterPosition()).id);
                mCheckboxSelectedItemListener.onCheckBoxItemSelected(mSelectedMenuPosition, mFuelItems, false, getAdapterPosition());
                System.out.print("onCheckedChanged=" + isChecked + "," + mSubDataList.get(getAdapterPosition()).id);
            }


        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_checkbox_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (mSubDataList.get(position).name != null) {
            holder.title.setText(mSubDataList.get(position).name);
        }

        // setChecked calls onCheckedChanged only when the state actually changes. So binding a
        // reused holder whose box differs from the item's flag also adds or removes that row's id
        // and notifies the listener.
        if (mSubDataList.get(position).getSelected()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // Tapping anywhere on the row flips the box, which goes through the same change callback
        // as tapping the box itself.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mSubDataList.size();
    }
}
