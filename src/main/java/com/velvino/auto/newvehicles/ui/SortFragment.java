/*
 * Shows a sort picker with a low-to-high and a high-to-low radio image for each sort option, and
 * tags each image with that direction's key. The options list and the vehicle type come from the
 * arguments; the type chooses which of four FilterStateManager slots is read to preselect an image
 * and written when the user applies. Clicking an image makes its tag the pending key and repaints
 * every image. Apply saves the key, notifies the listener and removes the fragment, while close
 * notifies with a null key. The toolbar is hidden once the view exists and shown again in
 * onDestroy.
 */
package com.velvino.auto.newvehicles.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.newvehicles.FilterStateManager;
import com.velvino.auto.newvehicles.dto.Sort;
import com.velvino.auto.newvehicles.intf.SortOptionChangeListener;

import java.util.ArrayList;

public class SortFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = SortFragment.class.getSimpleName();

    private LinearLayout mContainer;
    /**
     * Holds two images per option in option order, the ascending one first, so n options give 2n
     * entries.
     */
    private ArrayList<ImageView> mRadioButtons;
    private Button mApply;
    private ImageView mCloseBtn;
    /**
     * The empty default is replaced in onCreate whenever arguments exist, and that replacement may
     * be null.
     */
    private ArrayList<Sort> mSortOptionsList = new ArrayList<>();

    private SortOptionChangeListener mSortOptionChangeListener;
    /**
     * The pending selection. It starts as the stored key, so pressing apply without touching
     * anything sends the stored key again.
     */
    private String mSortKey = null;
    /**
     * Chooses the FilterStateManager slot and is passed back to the listener with every result.
     */
    private Constants.CarType mCarType;

    /**
     * Uses the bundle as given; onCreate expects the "sort_options" and "car_type" keys in it.
     */
    public static SortFragment getInstance(Bundle bundle) {
        SortFragment fragment = new SortFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sort_dialogue_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Becomes null when "sort_options" is absent; initView then builds only the apply row.
            mSortOptionsList = getArguments().getParcelableArrayList("sort_options");
            mCarType = (Constants.CarType) getArguments().getSerializable("car_type");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Hidden here, but shown again only in onDestroy, not when the view is destroyed.
        mFragmentInteractionListener.hideToolbar(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentInteractionListener.hideToolbar(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host activity implements the interface; without it, apply (after its
        // key check) and close do nothing.
        if (context instanceof SortOptionChangeListener) {
            mSortOptionChangeListener = (SortOptionChangeListener) context;
        }
    }

    private void initView(View view) {
        mContainer = view.findViewById(R.id.container);
        mCloseBtn = view.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);
        LinearLayout linearLayout = (LinearLayout) mContainer.findViewById(R.id.sort_container);
        mRadioButtons = new ArrayList<>();
        mSortKey = getStoredSortKey();
        if (mSortOptionsList != null) {

            for (int i = 0; i < mSortOptionsList.size(); ++i) {
                Sort sort = mSortOptionsList.get(i);
                // Inflated without a parent and added right after, so the row's own layout
                // parameters from its XML are not applied.
                View lowLayout = LayoutInflater.from(getActivity()).inflate(R.layout.sort_option, null, false);
                linearLayout.addView(lowLayout);
                ((TextView) lowLayout.findViewById(R.id.label_text_low)).setText(sort.getLabel());
                ((TextView) lowLayout.findViewById(R.id.range_criteria_low)).setText(getActivity().getString(R.string.low_to_high));
                ImageView lowRadioButton = ((ImageView) lowLayout.findViewById(R.id.radio_btn_low));
                // The tag is the exact key reported on apply, and it is compared with the stored
                // key by equals.
                lowRadioButton.setTag(sort.getKeyAsc());
                setSelection(lowRadioButton, false);
                lowRadioButton.setOnClickListener(this);
                mRadioButtons.add(lowRadioButton);

                View highLayout = LayoutInflater.from(getActivity()).inflate(R.layout.sort_option_high, null, false);
                linearLayout.addView(highLayout);
                ((TextView) highLayout.findViewById(R.id.label_text_high)).setText(sort.getLabel());
                ((TextView) highLayout.findViewById(R.id.range_criteria_high)).setText(getActivity().getString(R.string.high_to_low));
                ImageView highRadioButton = ((ImageView) highLayout.findViewById(R.id.radio_btn_high));
                highRadioButton.setTag(sort.getKeyDesc());
                highRadioButton.setOnClickListener(this);
                setSelection(highRadioButton, false);
                mRadioButtons.add(highRadioButton);
            }
        }

        // The apply row is added after all option rows, so it always sits at the bottom.
        View buttonContainer = LayoutInflater.from(getActivity()).inflate(R.layout.button_container, null, false);
        linearLayout.addView(buttonContainer);
        mApply = buttonContainer.findViewById(R.id.apply);
        mApply.setOnClickListener(this);
        // The container id matches no case in onClick, so a tap on the container is taken in and
        // does nothing.
        view.findViewById(R.id.container).setOnClickListener(this);
        for (ImageView imageView : mRadioButtons) {
            // Turns on every image whose tag equals the stored key; when no key is stored, all
            // images stay off.
            if (imageView.getTag().equals(getStoredSortKey())) {
                setSelection(imageView, true);
            }
        }
    }

    /**
     * Shows the selection state only through the background drawable; nothing else records which
     * image is chosen.
     */
    public void setSelection(ImageView imageView, boolean selected) {
        if (selected) {
            imageView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icn_radiobtn_on));
        } else {
            imageView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icn_radiobtn_off));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_btn_low:
            case R.id.radio_btn_high:
                handleImageViewClicks((ImageView) view);
                break;
            case R.id.close_btn:
                //Notify the listener without a sort key and then remove this fragment.
                goBackToThePreviousScreen();
                break;
            case R.id.apply:
                /** Pass the selected key to the listener and remove this fragment */
                passKeyToThePreviousFragment();
                break;
        }
    }

    private void handleImageViewClicks(ImageView view) {
        String tag = (String) view.getTag();
        Log.d(TAG, "Attached tag:" + tag);
        mSortKey = tag;
        Log.d(TAG, "Sort Key:" + mSortKey);
        view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icn_radiobtn_on));
        // Repaints all images, so two images that share a tag both show as on.
        for (ImageView imageView : mRadioButtons) {
            if (!imageView.getTag().equals(tag)) {
                imageView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.icn_radiobtn_off));
                setSelection(imageView, false);
            } else {
                // Selected Tag
                setSelection(imageView, true);
            }
        }
    }

    private void goBackToThePreviousScreen() {
        if (getActivity() != null && mSortOptionChangeListener != null) {
            mSortOptionChangeListener.onSortOptionChanged(null, mCarType);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    private void passKeyToThePreviousFragment() {
        // Stops with a toast only when nothing was clicked and no key was stored for this type.
        if (mSortKey == null) {
            Toast.makeText(getContext(), getString(R.string.select_sort), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mSortOptionChangeListener != null) {
            // Saved before the listener runs, so a listener that reads FilterStateManager sees the
            // new key.
            storeSortKey();
            mSortOptionChangeListener.onSortOptionChanged(mSortKey, mCarType);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    private void storeSortKey() {
        // Handles four types; any other type saves nothing.
        if (mCarType.equals(Constants.CarType.NEW_CAR)) {
            FilterStateManager.getInstance().setSortKeyForNewCars(mSortKey);
        } else if (mCarType.equals(Constants.CarType.NEW_BIKE)) {
            FilterStateManager.getInstance().setSortKeyForNewBikes(mSortKey);
        } else if (mCarType.equals(Constants.CarType.USED_CAR)) {
            FilterStateManager.getInstance().setSortKeyForUsedCars(mSortKey);
        } else if (mCarType.equals(Constants.CarType.USED_BIKE)) {
            FilterStateManager.getInstance().setSortKeyForUsedBikes(mSortKey);
        }
    }

    private String getStoredSortKey() {
        if (mCarType.equals(Constants.CarType.NEW_CAR)) {
            return FilterStateManager.getInstance().getSortKeyForNewCars();
        } else if (mCarType.equals(Constants.CarType.NEW_BIKE)) {
            return FilterStateManager.getInstance().getSortKeyForNewBikes();
        } else if (mCarType.equals(Constants.CarType.USED_CAR)) {
            return FilterStateManager.getInstance().getSortKeyForUsedCars();
        } else if (mCarType.equals(Constants.CarType.USED_BIKE)) {
            return FilterStateManager.getInstance().getSortKeyForUsedBikes();
        }
        // Returned for any type other than the four, so no image is preselected and the pending
        // key starts as null.
        return null;
    }
}
