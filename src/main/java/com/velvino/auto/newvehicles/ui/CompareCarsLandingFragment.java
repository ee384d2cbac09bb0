/*
 * Builds a screen for comparing cars or bikes. It downloads popular and recent comparison lists
 * plus manufacturer data, shows the lists in two RecyclerViews, and lets the user fill up to three
 * slots with vehicles picked on a separate screen. Each slot stores its chosen variant id as the
 * tag of its image view; a null tag means an empty slot. These tags are the shared state: the
 * compare button reads them, slot taps pass the other slots' ids to the picker, and the remove
 * buttons clear them. A pick leaves through startActivityForResult and comes back through
 * onActivityResult into addCarButtonClick, while the compare button or a tap on a list row opens
 * the result screen with the chosen ids.
 */
package com.velvino.auto.newvehicles.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.CompareCarsLandingResponse;
import com.velvino.auto.newvehicles.dto.Manufacturer;
import com.velvino.auto.newvehicles.intf.RecyclerViewItemClickListener;
import com.velvino.auto.newvehicles.ui.adapter.PopularAdapter;
import com.velvino.auto.newvehicles.ui.adapter.RecentAdapter;

import java.util.ArrayList;

/**
 * Handles its own slot, remove and compare clicks, receives row taps from both list adapters, and
 * supplies toolbar icons and clicks through IToolbar.
 */
public class CompareCarsLandingFragment extends BaseFragment implements View.OnClickListener, Constants.BundleKeys, RecyclerViewItemClickListener, IToolbar, Constants.AnalyticsKeys {

    private static final String TAG = CompareCarsLandingFragment.class.getSimpleName();

    /**
     * Request code for the vehicle picker; onActivityResult acts only on results with this code
     * and non-null data.
     */
    public static final int REQUEST_CODE = 200;

    /**
     * Read from the "toolbar_status" argument; when true, initViews asks the host to show the
     * toolbar and configure it from this fragment.
     */
    private boolean mIsToolbarRequired;

    /**
     * Replaced by the downloaded popular list; adapter row positions index straight into it in
     * onRecyclerViewItemClicked.
     */
    private ArrayList<CompareCarsLandingResponse.Response.Data> mPopularList = new ArrayList<>();

    /**
     * Replaced by the downloaded recent list and indexed by row position the same way as the
     * popular list.
     */
    private ArrayList<CompareCarsLandingResponse.Response.Data> mRecentList = new ArrayList<>();

    /**
     * Keeps the spinner data of whichever manufacturer the download loop assigns last.
     */
    private ArrayList<Manufacturer.SpinnerData> mManufactureList = new ArrayList<>();

    /**
     * Manufacturers handed to the picker as a parcelable list; cleared and refilled on every
     * successful download.
     */
    private ArrayList<Manufacturer> mSpinnerBrandList = new ArrayList<>();

    private RecyclerView mRecyclerView, mRecyclerviewRecent;

    private Button mCompareBtn;

    private LinearLayout mFirstLinearLayout;

    private LinearLayout mSecondLinearLayout;

    private LinearLayout mThirdLinearLayout;

    private ImageView mRemoveFirstImage;

    private ImageView mRemoveSecondImage;

    private ImageView mRemoveThirdImage;

    /**
     * Comes from the "compare_type" argument and must be non-null, since onCreateView calls
     * equalsIgnoreCase on it. "compare_cars" selects the car layout and car analytics, and
     * "compare_bikes" selects bike analytics. Any other value gets the bike layout and sends no
     * analytics events.
     */
    private String mCompareType;

    private TextView mPopularTitle;

    private TextView mRecentTitle;

    /**
     * The tag of this view holds slot 1's variant id, and the same holds for the second and third
     * variant images.
     */
    private ImageView mFirstVariantImage;

    private ImageView mSecondVariantImage;

    private ImageView mThirdVariantImage;

    /**
     * The ids most recently sent to the result screen, rebuilt by both the compare button and
     * list-row taps.
     */
    private ArrayList<String> mVariantValues;

    /**
     * The webview URL goes into the arguments, but onCreate reads only the compare type and the
     * toolbar flag.
     */
    public static CompareCarsLandingFragment getInstance(String compareType, String webviewUrl, boolean toolbarStatus) {
        CompareCarsLandingFragment fragment = new CompareCarsLandingFragment();
        Bundle args = new Bundle();
        args.putString("compare_type", compareType);
        args.putString("webview_url", webviewUrl);
        args.putBoolean("toolbar_status", toolbarStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar flag is read only when a compare type is present; otherwise both fields keep
        // their defaults, null and false.
        if (getArguments() != null && getArguments().getString("compare_type") != null) {
            mCompareType = getArguments().getString("compare_type");
            mIsToolbarRequired = getArguments().getBoolean("toolbar_status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The match ignores case, and every other type, including "compare_bikes", inflates the
        // bike layout.
        if (mCompareType.equalsIgnoreCase("compare_cars")) {
            return inflater.inflate(R.layout.fragment_compare_cars_landing, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_compare_bikes_landing, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first because it assigns the RecyclerView fields configured below.
        initViews(view);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_recycler_view));
        mRecyclerView.setNestedScrollingEnabled(false);

        // The recent list gets the same vertical layout, divider and scrolling setup as the
        // popular list.
        mRecyclerviewRecent.setHasFixedSize(true);
        mRecyclerviewRecent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerviewRecent.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_recycler_view));
        mRecyclerviewRecent.setNestedScrollingEnabled(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The download starts only now, after onViewCreated has bound the views that its callback
        // fills.
        downLoadCompareCarsLandingData();
        mFirstLinearLayout.setOnClickListener(this);
        mSecondLinearLayout.setOnClickListener(this);
        mThirdLinearLayout.setOnClickListener(this);
        mCompareBtn.setOnClickListener(this);
        // Slots 2 and 3 and the compare button stay disabled until setFirstVariantImage and
        // setSecondVariantImage enable them in turn.
        mSecondLinearLayout.setEnabled(false);
        mThirdLinearLayout.setEnabled(false);
        mCompareBtn.setEnabled(false);
        mRemoveFirstImage.setOnClickListener(this);
        mRemoveSecondImage.setOnClickListener(this);
        mRemoveThirdImage.setOnClickListener(this);
    }

    private void downLoadCompareCarsLandingData() {
        // When the connectivity check fails, no progress dialog is shown and no request is made.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mFragmentInteractionListener.showProgressDialog();
            VehicleManager.getInstance().getCompareCarsLandingDataList(getActivity().getApplication(), getClass().getName(), mCompareType, new BaseManager.UiCallbacks<CompareCarsLandingResponse>() {
                @Override
                public void onDownloadSuccess(CompareCarsLandingResponse response) {
                    // The dialog is hidden before the view check, so it closes even when the
                    // fragment is gone.
                    mFragmentInteractionListener.hideProgressDialog();
                    // The response can arrive after the fragment has lost its activity or view; in
                    // that case it is dropped rather than bound to views that no longer exist.
                    if (getActivity() != null && getView() != null) {
                        if (response != null) {
                            mPopularList = response.mResponse.mPopular.mPopularData;
                            mRecentList = response.mResponse.mRecent.mRecentData;
                            mSpinnerBrandList.clear();
                            mSpinnerBrandList.addAll(response.mResponse.mManufacturerList);
                            // Each pass overwrites mManufactureList, so with three manufacturers
                            // only the third one's spinner data remains; an empty list leaves the
                            // previous value.
                            for (int i = 0; i < response.mResponse.mManufacturerList.size(); i++) {
                                mManufactureList = response.mResponse.mManufacturerList.get(i).mSpinnerDataList;
                            }
                            // Each list gets its title and adapter only if the response carried
                            // it, and the adapters report row taps back to
                            // onRecyclerViewItemClicked.
                            if (mPopularList != null) {
                                mPopularTitle.setText(response.mResponse.mPopular.title.toUpperCase());
                                PopularAdapter adapter = new PopularAdapter(mPopularList, CompareCarsLandingFragment.this);
                                mRecyclerView.setAdapter(adapter);
                            }
                            if (mRecentList != null) {
                                mRecentTitle.setText(response.mResponse.mRecent.title.toUpperCase());
                                RecentAdapter adapter = new RecentAdapter(mRecentList, CompareCarsLandingFragment.this);
                                mRecyclerviewRecent.setAdapter(adapter);
                            }
                        }
                    }
                }

                @Override
                public void onDownloadFail(String errorMessage) {
                    mFragmentInteractionListener.hideProgressDialog();
                    showErrorMessage(errorMessage);
                }
            });
        }
    }

    private void initViews(View view) {
        // Only with the toolbar flag set does the fragment pass itself as the IToolbar, whose
        // getters below supply the title, icons and click handler.
        if (mIsToolbarRequired) {
            mFragmentInteractionListener.hideToolbar(false);
            mToolbarInteractionListener.updateToolbar(this, false);
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.compare_recyclerView);
        mRecyclerviewRecent = (RecyclerView) view.findViewById(R.id.recent_recyclerView);
        mCompareBtn = (Button) view.findViewById(R.id.compare_btn);
        mFirstLinearLayout = (LinearLayout) view.findViewById(R.id.linear_layout_first);
        mSecondLinearLayout = (LinearLayout) view.findViewById(R.id.linear_layout_second);
        mThirdLinearLayout = (LinearLayout) view.findViewById(R.id.linear_layout_third);
        mPopularTitle = (TextView) view.findViewById(R.id.popular_title);
        mRecentTitle = (TextView) view.findViewById(R.id.recent_title);
        mFirstVariantImage = (ImageView) view.findViewById(R.id.first_vehicle_image);
        mSecondVariantImage = (ImageView) view.findViewById(R.id.second_vehicle_image);
        mThirdVariantImage = (ImageView) view.findViewById(R.id.third_vehicle_image);
        mRemoveFirstImage = (ImageView) view.findViewById(R.id.remove_btn_first);
        mRemoveSecondImage = (ImageView) view.findViewById(R.id.remove_btn_second);
        mRemoveThirdImage = (ImageView) view.findViewById(R.id.remove_btn_third);
        // Variant images start hidden, so a slot shows its picture only after addCarButtonClick
        // fills it.
        mFirstVariantImage.setVisibility(View.GONE);
        mSecondVariantImage.setVisibility(View.GONE);
        mThirdVariantImage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Slot taps open the picker with slot number 1, 2 or 3, which returns as "image_position"
        // and selects the slot in addCarButtonClick.
        switch (view.getId()) {
            case R.id.linear_layout_first:
                OpenPopUp(1);
                break;
            case R.id.linear_layout_second:
                OpenPopUp(2);
                break;
            case R.id.linear_layout_third:
                OpenPopUp(3);
                break;
            case R.id.compare_btn:
                // Filled slots are collected in slot order and empty ones are skipped. For
                // example, slots 1 and 3 filled gives two ids and opens the results, while only
                // slot 2 filled gives one id and shows the toast.
                mVariantValues = new ArrayList<>();
                if (mFirstVariantImage.getTag() != null) {
                    mVariantValues.add(mFirstVariantImage.getTag().toString());
                }
                if (mSecondVariantImage.getTag() != null) {
                    mVariantValues.add(mSecondVariantImage.getTag().toString());
                }
                if (mThirdVariantImage.getTag() != null) {
                    mVariantValues.add(mThirdVariantImage.getTag().toString());
                }
                if (mVariantValues.size() > 1) {
                    moveToCompareResultFragment(mVariantValues);
                } else {
                    Toast.makeText(getActivity(), "Please Choose At Least 2 Vehicles To Compare", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.remove_btn_first:
                // Acts only on a filled slot. Clearing the tag removes the slot's id from both the
                // compare list and the picker's exclusions, then hides the image and remove icon
                // and shows the placeholder again.
                if (mFirstVariantImage.getTag() != null) {
                    mFirstVariantImage.setTag(null);
                    mFirstVariantImage.setVisibility(View.GONE);
                    mRemoveFirstImage.setVisibility(View.GONE);
                    mFirstLinearLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.remove_btn_second:
                if (mSecondVariantImage.getTag() != null) {
                    mSecondVariantImage.setTag(null);
                    mSecondVariantImage.setVisibility(View.GONE);
                    mRemoveSecondImage.setVisibility(View.GONE);
                    mSecondLinearLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.remove_btn_third:
                if (mThirdVariantImage.getTag() != null) {
                    mThirdVariantImage.setTag(null);
                    mThirdVariantImage.setVisibility(View.GONE);
                    mRemoveThirdImage.setVisibility(View.GONE);
                    mThirdLinearLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void moveToCompareResultFragment(ArrayList<String> variantValues) {
        // The analytics event depends on the type. The result screen is started through
        // CarDetailActivity with a bundle holding the ids under "variant_values" and the compare
        // type.
        if (mCompareType.equalsIgnoreCase("compare_cars")) {
            AnalyticsHelper.getInstance().sendEvent("new_cars", "compare_cars", "onclick_compare_button");
        }
        if (mCompareType.equalsIgnoreCase("compare_bikes")) {
            AnalyticsHelper.getInstance().sendEvent("new_bikes", "compare_bikes", "onclick_compare_button");
        }
        CompareCarsResultFragmentNew compareFragment = new CompareCarsResultFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("variant_values", variantValues);
        bundle.putString("compare_type", mCompareType);
        compareFragment.setArguments(bundle);
        getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_COMPARE_CARS_RESULT, bundle));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a comma-joined list of the other two slots' ids for the picker. Opening slot 2 with
     * slot 1 = "A" and slot 3 = "C" gives "A,C"; with slot 1 empty it gives ",C"; with slot 3
     * empty it gives "A".
     */
    private void OpenPopUp(int imagePosition) {
        if (mCompareType.equalsIgnoreCase("compare_cars")) {
            Log.i("COMPARE", "new_cars, compare_cars, onclick_select_car_" + imagePosition);
            AnalyticsHelper.getInstance().sendEvent("new_cars", "compare_cars", "onclick_select_car_" + imagePosition);
        }
        if (mCompareType.equalsIgnoreCase("compare_bikes")) {
            Log.i("COMPARE", "new_bikes, compare_bikes, onclick_select_bike_" + imagePosition);
            AnalyticsHelper.getInstance().sendEvent("new_bikes", "compare_bikes", "onclick_select_bike_" + imagePosition);
        }
        String selectedItems = "";
        if (imagePosition == 1) {
            if (mSecondVariantImage.getTag() != null) {
                selectedItems = selectedItems.concat(mSecondVariantImage.getTag().toString());
            }
            if (mThirdVariantImage.getTag() != null) {
                selectedItems = selectedItems.concat("," + mThirdVariantImage.getTag().toString());
            }
        } else if (imagePosition == 2) {
            if (mFirstVariantImage.getTag() != null) {
                selectedItems = selectedItems.concat(mFirstVariantImage.getTag().toString());
            }
            if (mThirdVariantImage.getTag() != null) {
                selectedItems = selectedItems.concat("," + mThirdVariantImage.getTag().toString());
            }
        } else {
            if (mFirstVariantImage.getTag() != null) {
                selectedItems = selectedItems.concat(mFirstVariantImage.getTag().toString());
            }
            if (mSecondVariantImage.getTag() != null) {
                selectedItems = selectedItems.concat("," + mSecondVariantImage.getTag().toString());
            }
        }
        Log.i("previousSelectedVehIds", selectedItems);
        AddCarDialogFragment daFragment = new AddCarDialogFragment();
        Bundle args = new Bundle();
        // The picker gets the full manufacturer list, the slot number, the compare type and the
        // ids already chosen elsewhere.
        args.putParcelableArrayList("manufacturer", mSpinnerBrandList);
        args.putInt("image_position", imagePosition);
        args.putString("compare_type", mCompareType);
        args.putString("selected_item", selectedItems);
        daFragment.setArguments(args);
        // The picker runs as a CarDetailActivity screen, and its result returns to
        // onActivityResult under REQUEST_CODE.
        startActivityForResult(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_ADD_CAR, args), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing "image_position" defaults to 0, which matches no slot in addCarButtonClick, so
        // nothing changes.
        if (requestCode == REQUEST_CODE && data != null) {
            addCarButtonClick(data.getStringExtra("image_path"),
                    data.getIntExtra("image_position", 0),
                    data.getStringExtra("variant_values"));
        }
    }

    /**
     * Loads the picture with a cross-fade, stores the id as the slot tag, unlocks slot 2 and turns
     * its add button and label to the selected style.
     */
    private void setFirstVariantImage(String imagePath, String variantId) {
        Glide.with(getActivity())
                .load(imagePath)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(mFirstVariantImage);
        mFirstVariantImage.setTag(variantId);
        mRemoveFirstImage.setVisibility(View.VISIBLE);
        mSecondLinearLayout.setEnabled(true);
        getView().findViewById(R.id.add_btn2).setBackgroundResource(R.drawable.add_btn_selected);
        ((TextView) getView().findViewById(R.id.select_text2)).setTextColor(Color.parseColor("#000000"));
    }

    private void setSecondVariantImage(String imagePath, String variantId) {
        Glide.with(getActivity())
                .load(imagePath)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(mSecondVariantImage);
        mSecondVariantImage.setTag(variantId);
        // Filling slot 2 unlocks slot 3 and the compare button, though the compare click still
        // checks for two tags.
        mThirdLinearLayout.setEnabled(true);
        getView().findViewById(R.id.add_btn3).setBackgroundResource(R.drawable.add_btn_selected);
        ((TextView) getView().findViewById(R.id.select_text3)).setTextColor(Color.parseColor("#000000"));
        mRemoveSecondImage.setVisibility(View.VISIBLE);
        mCompareBtn.setEnabled(true);
    }

    /**
     * Filling slot 3 only stores the picture and id and shows the remove icon, since no later slot
     * or button depends on it.
     */
    private void setThirdVariantImage(String imagePath, String variantId) {
        Glide.with(getActivity())
                .load(imagePath)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(mThirdVariantImage);
        mThirdVariantImage.setTag(variantId);
        mRemoveThirdImage.setVisibility(View.VISIBLE);
    }

    /**
     * Positions 1 to 3 fill that slot and swap its placeholder for the picture; any other value is
     * ignored. Picking again for a filled slot replaces its tag.
     */
    public void addCarButtonClick(String imagePath, int imagePosition, String variantValues) {
        if (imagePosition == 1) {
            setFirstVariantImage(imagePath, variantValues);
            mFirstVariantImage.setVisibility(View.VISIBLE);
            mFirstLinearLayout.setVisibility(View.GONE);
            Log.i("varient 1", "" + variantValues);
        }
        if (imagePosition == 2) {
            setSecondVariantImage(imagePath, variantValues);
            mSecondVariantImage.setVisibility(View.VISIBLE);
            mSecondLinearLayout.setVisibility(View.GONE);
            Log.i("varient 2", "" + variantValues);
        }
        if (imagePosition == 3) {
            setThirdVariantImage(imagePath, variantValues);
            mThirdVariantImage.setVisibility(View.VISIBLE);
            mThirdLinearLayout.setVisibility(View.GONE);
            Log.i("varient 3", "" + variantValues);
        }
    }

    @Override
    public void onRecyclerViewItemClicked(int position, String type) {
        // This replaces the list built by the compare button; the events below name this pair.
        mVariantValues = new ArrayList<>();
        // The type is compared with "Popular" ignoring case. Any other type reads the recent list,
        // and only popular taps send the popular-comparisons event.
        if (type.equalsIgnoreCase("Popular")) {
            if (mCompareType.equalsIgnoreCase("compare_cars")) {
                AnalyticsHelper.getInstance().sendEvent("new_cars", "compare_cars", "onclick_popular_comparisons_popular");
            }
            if (mCompareType.equalsIgnoreCase("compare_bikes")) {
                AnalyticsHelper.getInstance().sendEvent("new_bikes", "compare_bikes", "onclick_popular_comparisons_popular");
            }
            // The position must be valid for the list the tapping adapter was built from, since it
            // indexes directly without a bounds check.
            mVariantValues.add(mPopularList.get(position).variantOne);
            mVariantValues.add(mPopularList.get(position).variantTwo);
        } else {
            mVariantValues.add(mRecentList.get(position).variantOne);
            mVariantValues.add(mRecentList.get(position).variantTwo);
        }
        if (mCompareType.equalsIgnoreCase("compare_cars")) {
            // The label embeds the list's toString, so ids "12" and "34" yield "onclick_[12, 34]".
            AnalyticsHelper.getInstance().sendEvent("new_cars", "compare_cars", "onclick_" + mVariantValues);
        }
        if (mCompareType.equalsIgnoreCase("compare_bikes")) {
            AnalyticsHelper.getInstance().sendEvent("new_bikes", "compare_bikes", "onclick_" + mVariantValues);
        }
        moveToCompareResultFragment(mVariantValues);
    }

    @Override
    public String getToolbarTitleId() {
        // No title id is supplied, and the left header icon is a back arrow.
        return null;
    }

    @Override
    public int getHeaderLeftIconId() {
        return R.drawable.back_arrow;
    }

    @Override  // implement toolbar interface
    public int getHeaderRightIconId() {
        return 0;
    }

    @Override
    public int getHeaderShareIconId() {
        return 0;
    }

    /**
     * Returns a new listener on every call: the left image goes back, and the right image opens
     * the search screen through CarDetailActivity.
     */
    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.header_left_img:
                        getActivity().onBackPressed();
                        com.velvino.auto.common.utils.Log.d(TAG, "Clicked:" + TAG);
                        break;
                    case R.id.header_right_img:
                        getActivity().startActivity(
                                CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_SEARCH, "", ""));
                        com.velvino.auto.common.utils.Log.d(TAG, "Clicked:" + TAG);
                        break;
                }
            }
        };
    }
}
