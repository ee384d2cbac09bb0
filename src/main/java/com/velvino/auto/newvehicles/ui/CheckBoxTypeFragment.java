/*
 * Shows one filter section as a titled column of checkbox rows built from a SubData list passed in
 * the fragment arguments. Each row starts checked or unchecked according to its item's selected
 * flag. Any check change adds or removes that item's id in mFuelItems and passes the updated list,
 * the menu position, the new state and the row index to a CheckboxSelectedItemListener.
 * onActivityCreated works in a fixed order: resolve the listener, read the arguments, find the
 * views, then build the rows, because the title and the rows need the values read from the bundle.
 */
package com.velvino.auto.newvehicles.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.newvehicles.dto.FilterItemResponse.Response.FilterMenuData.SubData;
import com.velvino.auto.newvehicles.intf.CheckboxSelectedItemListener;

import java.util.ArrayList;

public class CheckBoxTypeFragment extends BaseFragment implements Constants.BundleKeys, Constants.FilterSections {

    ArrayList<String> mFuelItems;
    /**
     * Set by getInstance, or taken from the parent fragment when the fragment is re-created.
     */
    private CheckboxSelectedItemListener mCheckboxSelectedItemListener;
    /**
     * Filter items for this section; when it is null the container stays empty.
     */
    ArrayList<SubData> mSubDataList;
    private int mSelectedMenuPosition;
    private boolean mIsSelected;
    private int mSelectedCheckBoxPosition;
    TextView titleTextView;
    LinearLayout checkBoxContainer;
    String mKey, mTitle;

    /**
     * The listener goes into a field rather than the bundle, while every other input is stored as
     * an argument and read back in extractArguments.
     */
    public static CheckBoxTypeFragment getInstance(ArrayList<SubData> subList, int menuPosition, int checkBoxPosition, boolean isSelected, CheckboxSelectedItemListener mCheckboxSelectedItemListener1, ArrayList<String> mFuelItems, String title) {

        CheckBoxTypeFragment checkBoxTypeFragment = new CheckBoxTypeFragment();
        checkBoxTypeFragment.mCheckboxSelectedItemListener = mCheckboxSelectedItemListener1;
        Bundle args = new Bundle();
        args.putParcelableArrayList("rangeData", subList);
        args.putInt("menu_position", menuPosition);
        args.putInt("mSelectedCheckBoxPosition", checkBoxPosition);
        args.putBoolean("mIsSelected", isSelected);
        args.putString("title", title);
        args.putSerializable("data", mFuelItems);

        checkBoxTypeFragment.setArguments(args);
        return checkBoxTypeFragment;
    }

    private void extractArguments() {
       Bundle bundle= getArguments();
        mSubDataList = bundle.getParcelableArrayList("rangeData");
        mSelectedMenuPosition = bundle.getInt("menu_position");
        mSelectedCheckBoxPosition = bundle.getInt("mSelectedCheckBoxPosition");
        mIsSelected = bundle.getBoolean("mIsSelected");
        mKey = bundle.getString("type");
        mTitle = bundle.getString("title");
        mFuelItems = (ArrayList<String>) bundle.getSerializable("data");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A listener passed to getInstance takes priority. Otherwise the parent fragment is used
        // only if it implements the interface, and the field stays null if it does not.
        if (mCheckboxSelectedItemListener == null && getParentFragment() instanceof CheckboxSelectedItemListener) {
            mCheckboxSelectedItemListener = (CheckboxSelectedItemListener) getParentFragment();
        }
        mFragmentInteractionListener.showProgressDialog();
        extractArguments();
        initializeViews();
        addingCheckBox();
        mFragmentInteractionListener.hideProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.check_box_filter_layout, container, false);
    }

    private void initializeViews() {
        titleTextView = (TextView) getView().findViewById(R.id.title);
        titleTextView.setText(mTitle);
        checkBoxContainer = (LinearLayout) getView().findViewById(R.id.checkBoxContainer);
    }

    void addingCheckBox() {
        // Clearing first keeps a repeated call from adding a second set of rows.
        checkBoxContainer.removeAllViews();
        if (mSubDataList != null) {
            for (int i = 0; i < mSubDataList.size(); i++) {
                View view = getActivity().getLayoutInflater().inflate(com.velvino.auto.R.layout.adapter_checkbox_item, checkBoxContainer, false);
                final TextView itemName = (TextView) view.findViewById(R.id.itemName);
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.chkSelected);
                RelativeLayout checkBoxParent = (RelativeLayout) view.findViewById(R.id.checkbox_parent);

                if (mSubDataList.get(i).name != null) {
                    itemName.setText(mSubDataList.get(i).name);
                }
                // The starting state is set before the change listener is attached, so building
                // the rows reports nothing to the listener.
                if (mSubDataList.get(i).getSelected()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                // Tapping anywhere on the row toggles the checkbox, which in turn fires the change
                // listener below.
                checkBoxParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                    }
                });
                // Final copy of the loop index for the anonymous listener to capture.
                final int position = i;
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            // add appends the id even if it is already in the list, while remove
                            // deletes only the first equal string.
                            mFuelItems.add(mSubDataList.get(position).id);
                            System.out.print("onCheckedChanged=" + isChecked + "," + mSubDataList.get(position).id);
                            mCheckboxSelectedItemListener.onCheckBoxItemSelected(mSelectedMenuPosition, mFuelItems, true, position);
                        } else {
                            mFuelItems.remove(mSubDataList.get(position).id);
                            mCheckboxSelectedItemListener.onCheckBoxItemSelected(mSelectedMenuPosition, mFuelItems, false, position);

                            System.out.print("onCheckedChanged=" + isChecked + "," + mSubDataList.get(position).id);

                        }

                    }
                });

                checkBoxContainer.addView(view);
            }
        }
    }
}
