/*
 * Shows a two-thumb range bar for one numeric filter, whose type key ("price", "mileage",
 * "odometer" or "year") decides how the min and max labels are written. onActivityCreated shows a
 * progress dialog, resolves the listener, reads the arguments, binds the views and sets up the
 * bar, which hides the dialog again. Bounds, step and any earlier selection come from the first
 * SubData in the list. While dragging, valueChanged only redraws the labels. On release,
 * finalValue writes the range back into that SubData, sets the shared FilterStateManager flag and
 * tells the listener whether the initial range is still selected.
 */
package com.velvino.auto.newvehicles.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.ui.views.CrystalRangeSeekbar;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.newvehicles.FilterStateManager;
import com.velvino.auto.newvehicles.dto.FilterItemResponse;
import com.velvino.auto.newvehicles.intf.OnRangeBarValueChangeListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

@SuppressWarnings({"ConstantConditions"})
public class MileageRangeFragment extends BaseFragment implements Constants.BundleKeys, Constants.FilterSections, OnRangeSeekbarChangeListener, OnRangeSeekbarFinalValueListener {

    // Read from the "rangeData" argument. Only element 0 is used, so the list must hold at least
    // one entry.
    ArrayList<FilterItemResponse.Response.FilterMenuData.SubData> mSubDataList;
    // Set by getInstance, or looked up from the parent fragment or activity when recreated.
    private OnRangeBarValueChangeListener mOnRangeBarValueChangeListener;
    private CrystalRangeSeekbar mRangeSeekBar;
    private TextView mMaxRangeTxt;
    private TextView mMinRangeTxt;
    private int mMenuPosition;
    private String mKey;
    // These hold the bar's selected values read right after the bounds are set and before any
    // earlier selection is restored. finalValue compares against them to detect an untouched
    // range.
    private int mMinValue;
    private int mMaxValue;
    private String mTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newvechical_budget_range_fragment_new, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is hidden again at the end of initializeRangeBar.
        mFragmentInteractionListener.showProgressDialog();
        if (mOnRangeBarValueChangeListener == null) {
            // The parent fragment is preferred to the activity. If neither implements the
            // interface, the listener stays null and finalValue does nothing.
            if (getParentFragment() instanceof OnRangeBarValueChangeListener) {
                mOnRangeBarValueChangeListener = (OnRangeBarValueChangeListener) getParentFragment();
            } else if (getActivity() instanceof OnRangeBarValueChangeListener) {
                mOnRangeBarValueChangeListener = (OnRangeBarValueChangeListener) getActivity();
            }
        }
        // Arguments must be read first, since the views need the title and the bar needs the list
        // and the type key.
        extractArguments();
        initializeViews();
        initializeRangeBar();
    }

    private void extractArguments() {
        Bundle bundle = getArguments();
        mSubDataList = bundle.getParcelableArrayList("rangeData");
        mMenuPosition = bundle.getInt("menu_position");
        mKey = bundle.getString("type");
        // The title is null when built by the four-argument getInstance, which leaves the title
        // text empty.
        mTitle = bundle.getString("title");

    }

    // Same as the five-argument form, but without a title.
    public static MileageRangeFragment getInstance(OnRangeBarValueChangeListener onRangeBarValueChangeListener, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData> subDataList, int menuPosition, String key) {
        MileageRangeFragment fragment = new MileageRangeFragment();
        fragment.mOnRangeBarValueChangeListener = onRangeBarValueChangeListener;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("rangeData", subDataList);
        bundle.putInt("menu_position", menuPosition);
        bundle.putString("type", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MileageRangeFragment getInstance(OnRangeBarValueChangeListener onRangeBarValueChangeListener, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData> subDataList, int menuPosition, String key, String title) {
        MileageRangeFragment fragment = new MileageRangeFragment();
        fragment.mOnRangeBarValueChangeListener = onRangeBarValueChangeListener;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("rangeData", subDataList);
        bundle.putInt("menu_position", menuPosition);
        bundle.putString("type", key);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initializeViews() {
        mRangeSeekBar = (CrystalRangeSeekbar) this.getView().findViewById(R.id.rangebar_budget);
        mMaxRangeTxt = (TextView) this.getView().findViewById(R.id.txt_budget_max_value);
        mMinRangeTxt = (TextView) this.getView().findViewById(R.id.txt_budget_min_value);
        TextView titleTxt = (TextView) this.getView().findViewById(R.id.title);
        titleTxt.setText(mTitle);
        mRangeSeekBar.setOnRangeSeekbarChangeListener(this);
        mRangeSeekBar.setOnRangeSeekbarFinalValueListener(this);
    }

    private void initializeRangeBar() {
        // min, max and step must be numeric strings; a non-numeric one throws
        // NumberFormatException.
        mRangeSeekBar.setMinValue(Float.parseFloat(mSubDataList.get(0).min));
        mRangeSeekBar.setMaxValue(Float.parseFloat(mSubDataList.get(0).max));
        mRangeSeekBar.setSteps(Float.parseFloat(mSubDataList.get(0).step));
        // Integer.parseInt needs the value's text to be a whole number such as 5000; text like
        // 5000.0 would throw.
        mMinValue = Integer.parseInt(mRangeSeekBar.getSelectedMinValue().toString());
        mMaxValue = Integer.parseInt(mRangeSeekBar.getSelectedMaxValue().toString());
        // A null type key makes the string switch throw NullPointerException. An unknown key
        // leaves -1 and falls through to the default labels.
        int key = -1;
        switch (mKey) {
            // @Todo Put Enum
            case "price":
                key = 0;
                break;
            case "mileage":
                key = 1;
                break;
            case "odometer":
                key = 2;
                break;
            case "year":
                key = 3;
                break;
        }

        switch (key) {
            case 0:
                // Price labels are shortened by format and must parse as long; a max of 250000
                // shows as 2.5 L.
                mMinRangeTxt.setText(format(Long.parseLong(mSubDataList.get(0).min)));
                mMaxRangeTxt.setText(format(Long.parseLong(mSubDataList.get(0).max)));
                break;
            case 1:
                mMinRangeTxt.setText(mSubDataList.get(0).min + " Kmpl");
                mMaxRangeTxt.setText(mSubDataList.get(0).max + " Kmpl");
                break;
            case 2:
                mMinRangeTxt.setText(mSubDataList.get(0).min + " Km");
                mMaxRangeTxt.setText(mSubDataList.get(0).max + " Km");
                break;
            case 3:
                mMinRangeTxt.setText(mSubDataList.get(0).min);
                mMaxRangeTxt.setText(mSubDataList.get(0).max);
                break;
            default:
                mMinRangeTxt.setText(mSubDataList.get(0).min);
                mMaxRangeTxt.setText(mSubDataList.get(0).max);
                break;
        }

        // The FilterStateManager flag is shared by all range filters, so restoring also needs both
        // selected values on this SubData. The bar then gets them as start values, and apply() is
        // called.
        if (FilterStateManager.getInstance().isMinMaxSelected()) {
            if (mSubDataList.get(0).getSelectedMin() != null && mSubDataList.get(0).getSelectedMax() != null) {
                mRangeSeekBar.setMaxStartValue(Float.parseFloat(mSubDataList.get(0).getSelectedMax()));
                mRangeSeekBar.setMinStartValue(Float.parseFloat(mSubDataList.get(0).getSelectedMin()));
                mRangeSeekBar.setMaxStartValue(Float.parseFloat(mSubDataList.get(0).getSelectedMax()));
                mRangeSeekBar.apply();
            }
        }
        mFragmentInteractionListener.hideProgressDialog();
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {
        int key = -1;
        switch (mKey) {
            case "price":
                key = 0;
                break;
            case "mileage":
                key = 1;
                break;
            case "odometer":
                key = 2;
                break;
            case "year":
                key = 3;
                break;
        }
        switch (key) {
            case 0:
                mMinRangeTxt.setText(format(minValue.longValue()));
                mMaxRangeTxt.setText(format(maxValue.longValue()));
                break;
            case 1:
                mMinRangeTxt.setText(minValue + " Kmpl");
                mMaxRangeTxt.setText(maxValue + " Kmpl");
                break;
            case 2:
                mMinRangeTxt.setText(minValue + " Km");
                mMaxRangeTxt.setText(maxValue + " Km");
                break;
            case 3:
                mMinRangeTxt.setText(String.valueOf(minValue));
                mMaxRangeTxt.setText(String.valueOf(maxValue));
                break;
        }
    }

    // These are floor thresholds for format. Anything from 100,000 up to just below 1,000,000,000
    // uses L, so 25,000,000 shows as 250 L.
    private static final NavigableMap<Long, String> suffixes = new TreeMap<Long, String>();

    static {
        suffixes.put(1_000L, " k");
        suffixes.put(100_000L, " L");
        suffixes.put(1_000_000_000L, " G");
        suffixes.put(1_000_000_000_000L, " T");
        suffixes.put(1_000_000_000_000_000L, " P");
        suffixes.put(1_000_000_000_000_000_000L, " E");
    }

    // Shortens a value to at most one decimal plus a suffix. Negatives get a leading minus, and
    // Long.MIN_VALUE is printed as Long.MIN_VALUE + 1.
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) {
            return format(Long.MIN_VALUE + 1);
        }
        if (value < 0) {
            return "-" + format(-value);
        }
        if (value < 1000) {
            return Long.toString(value); //deal with easy case
        }

        // value is at least 1000 here, so a floor entry always exists.
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // truncated counts tenths of the unit. 1500 gives 15 and prints 1.5 k, and 2000 gives 20
        // and prints 2 k. 12345 gives 123, which at 100 or more drops the decimal and prints 12 k.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? String.valueOf((truncated / 10d)) + suffix : String.valueOf(truncated / 10) + suffix;
    }

    @Override
    public void finalValue(Number minValue, Number maxValue) {
        if (mOnRangeBarValueChangeListener == null) {
            return;
        }
        int key = -1;
        switch (mKey) {
            case "price":
                key = 0;
                break;
            case "mileage":
                key = 1;
                break;
            case "odometer":
                key = 2;
                break;
            case "year":
                key = 3;
                break;
        }
        // An unknown type key matches no case, so nothing is stored or reported.
        switch (key) {
            case 0:
                mSubDataList.get(0).setSelectedMin(String.valueOf(minValue));
                mSubDataList.get(0).setSelectedMax(String.valueOf(maxValue));
                FilterStateManager.getInstance().setMinMaxSelected(true);
                // intValue drops any fraction, and true means the selection matches the initial
                // values. With bounds 0 to 100000, releasing at 0 and 100000 gives true, while
                // releasing at 0 and 50000 gives false.
                if (minValue.intValue() == mMinValue && maxValue.intValue() == mMaxValue) {
                    mOnRangeBarValueChangeListener.onRangeBarValueChanged(true, mMenuPosition);
                } else {
                    mOnRangeBarValueChangeListener.onRangeBarValueChanged(false, mMenuPosition);
                }
                break;
            case 1:
                mSubDataList.get(0).setSelectedMin(String.valueOf(minValue));
                mSubDataList.get(0).setSelectedMax(String.valueOf(maxValue));
                FilterStateManager.getInstance().setMinMaxSelected(true);
                if (minValue.intValue() == mMinValue && maxValue.intValue() == mMaxValue) {
                    mOnRangeBarValueChangeListener.onRangeBarValueChanged(true, mMenuPosition);
                } else {
                    mOnRangeBarValueChangeListener.onRangeBarValueChanged(false, mMenuPosition);
                }
                break;
            case 2:
                mSubDataList.get(0).setSelectedMin(String.valueOf(minValue));
                mSubDataList.get(0).setSelectedMax(String.valueOf(maxValue));
                FilterStateManager.getInstance().setMinMaxSelected(true);
                if (minValue.intValue() == mMinValue && maxValue.intValue() == mMaxValue) {
                    mOnRangeBarValueChangeListener.onRangeBarValueChanged(true, mMenuPosition);
                } else {
                    mOnRangeBarValueChangeListener.onRangeBarValueChanged(false, mMenuPosition);
                }
                break;
            case 3:
                mSubDataList.get(0).setSelectedMin(String.valueOf(minValue));
                mSubDataList.get(0).setSelectedMax(String.valueOf(maxValue));
                FilterStateManager.getInstance().setMinMaxSelected(true);
                if (minValue.intValue() == mMinValue && maxValue.intValue() == mMaxValue) {
                    mOnRangeBarValueChangeListener.onRangeBarValueChanged(true, mMenuPosition);
                } else {
                    mOnRangeBarValueChangeListener.onRangeBarValueChanged(false, mMenuPosition);
                }
                break;
        }
    }
}
