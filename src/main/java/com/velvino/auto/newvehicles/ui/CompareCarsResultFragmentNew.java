/*
 * Shows a side-by-side comparison of two or three vehicle variants fetched from the server.
 * onViewCreated binds the views first and then reads the arguments: the variant ids, the compare
 * type and the toolbar flag. onActivityCreated starts the download. Its success callback fills the
 * vehicle cards through mapData and builds the expandable specification list through
 * mapExpandListData. mOverViewList is shared between that callback and the app-bar offset
 * listener, which pins the vehicle names once the header has fully collapsed.
 */
package com.velvino.auto.newvehicles.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.CompareOverView;
import com.velvino.auto.newvehicles.dto.CompareSpecification;
import com.velvino.auto.newvehicles.dto.ComparisonResultResponse;
import com.velvino.auto.newvehicles.ui.adapter.ExpandableListAdapter;
import com.velvino.auto.search.ui.SearchFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The header methods at the bottom supply the toolbar's icons, title and click handling for
 * IToolbar.
 */
public class CompareCarsResultFragmentNew extends BaseFragment implements Constants.BundleKeys, IToolbar, Constants.AnalyticsKeys {
    private final static String TAG = CompareCarsResultFragmentNew.class.getSimpleName();
    /**
     * Replaced by the "variant_values" argument in extractArguments. downLoadCompareResult reads
     * indexes 0 and 1 without checking, so at least two variant ids must be passed.
     */
    private ArrayList<String> mVariantValues = new ArrayList<>();
    private TextView mFirstVehicleName;
    private TextView mFirstVehiclePrice;
    private TextView mFirstVehicleDesc;
    private Button mButtonOne;
    private TextView mSecondVehicleName;
    private TextView mSecondVehiclePrice;
    private TextView mSecondVehicleDesc;
    private Button mButtonTwo;
    private TextView mThirdVehicleName;
    private TextView mThirdVehiclePrice;
    private TextView mThirdVehicleDesc;
    private Button mButtonThree;
    /**
     * Filled from the "toolbar_status" argument. Each factory method writes that key, so it is
     * always present when one of them was used.
     */
    private boolean isToolBarRequired;
    private ImageView mFirstImageView;
    private ImageView mSecondImageView;
    private ImageView mThirdImageView;
    private View mView2;
    private View mView3;
    private View mView1;
    /**
     * Sent to VehicleManager with the request. The button handlers also compare it, ignoring case,
     * with "compare_cars" and "compare_bikes" to pick the analytics event.
     */
    private String mCompareType;
    /**
     * Maps each group title to its item labels. It is rebuilt on every call to mapExpandListData,
     * and a duplicate title overwrites the earlier group's entry.
     */
    private HashMap<String, List<String>> listDataChild;
    private List<String> listDataHeader;
    /**
     * Starts empty, so the offset listener's size check fails and pins nothing until a download
     * succeeds.
     */
    private ArrayList<CompareOverView> mOverViewList = new ArrayList<>();
    private ArrayList<CompareSpecification> mSpecificationList = new ArrayList<>();
    private AppBarLayout mAppBarLayout;
    private ExpandableListAdapter adapter;
    private ExpandableListView mExpandableListView;
    private android.widget.TextView mFirstPinVehicle;
    private android.widget.TextView mSecondPinVehicle;
    private android.widget.TextView mThirdPinVehicle;
    /**
     * Maps each item label to its per-vehicle values. It is keyed by label only, so the same label
     * in two groups keeps just the last group's values.
     */
    private HashMap<String, List<String>> mMultiLevelList;


    /**
     * Writes the toolbar flag into the caller's bundle itself. That bundle must already carry
     * "variant_values" and "compare_type", because extractArguments reads both keys.
     */
    public static CompareCarsResultFragmentNew getInstance(Bundle bundle, boolean isToolBarRequired) {
        CompareCarsResultFragmentNew fragment = new CompareCarsResultFragmentNew();
        bundle.putBoolean("toolbar_status", isToolBarRequired);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Factory method to create a new instance of this fragment using the provided parameters.
    public static CompareCarsResultFragmentNew getInstance(ArrayList<String> variants, String compareType, boolean isToolBarRequired) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("toolbar_status", isToolBarRequired);
        // The list must hold at least two ids. A third id is optional and is sent only when
        // present.
        bundle.putStringArrayList("variant_values", variants);
        bundle.putString("compare_type", compareType);
        CompareCarsResultFragmentNew fragment = new CompareCarsResultFragmentNew();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout. Views are looked up later, in onViewCreated, through
        // initViews.
        View view = inflater.inflate(R.layout.compare_result_linear_weight, container, false);//Inflate layout
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound before the arguments are read. extractArguments must run before
        // decideIfToolbarHasToBeShown, because that method reads isToolBarRequired.
        initViews(view);
        extractArguments();
        decideIfToolbarHasToBeShown();
    }

    private void decideIfToolbarHasToBeShown() {
        // When the flag is false, the toolbar is left as the host set it.
        if (isToolBarRequired) {
            mFragmentInteractionListener.hideToolbar(false);
            mToolbarInteractionListener.updateToolbar(this, false);
        }
    }

    private void extractArguments() {
        Bundle bundle = getArguments();
        // getArguments() is expected to be non-null here, which holds when the fragment is built
        // through either getInstance.
        isToolBarRequired = bundle.getBoolean("toolbar_status");
        //Receive variants here.
        mVariantValues = bundle.getStringArrayList("variant_values");
        mCompareType = bundle.getString("compare_type");
    }

    private void initViews(View view) {
        mFirstPinVehicle = (android.widget.TextView) view.findViewById(R.id.pin_vehicle_name_one);
        mSecondPinVehicle = (android.widget.TextView) view.findViewById(R.id.pin_vehicle_name_two);
        mThirdPinVehicle = (android.widget.TextView) view.findViewById(R.id.pin_vehicle_name_three);

        // Each card root contains the same child ids, so every lookup is scoped to its own card
        // view to get distinct widgets.
        mView1 = view.findViewById(R.id.firstParent);
        mFirstImageView = (ImageView) mView1.findViewById(R.id.imageView);
        mFirstVehicleName = (TextView) mView1.findViewById(R.id.vehicle_name);
        mFirstVehiclePrice = (TextView) mView1.findViewById(R.id.vehicle_price);
        mFirstVehicleDesc = (TextView) mView1.findViewById(R.id.vehicle_desc);
        mButtonOne = (Button) mView1.findViewById(R.id.book_test_ride_button);

        mView2 = view.findViewById(R.id.secondParent);
        mSecondImageView = (ImageView) mView2.findViewById(R.id.imageView);
        mSecondVehicleName = (TextView) mView2.findViewById(R.id.vehicle_name);
        mSecondVehiclePrice = (TextView) mView2.findViewById(R.id.vehicle_price);
        mSecondVehicleDesc = (TextView) mView2.findViewById(R.id.vehicle_desc);
        mButtonTwo = (Button) mView2.findViewById(R.id.book_test_ride_button);

        mView3 = view.findViewById(R.id.thirdParent);
        mThirdImageView = (ImageView) mView3.findViewById(R.id.imageView);
        mThirdVehicleName = (TextView) mView3.findViewById(R.id.vehicle_name);
        mThirdVehiclePrice = (TextView) mView3.findViewById(R.id.vehicle_price);
        mThirdVehicleDesc = (TextView) mView3.findViewById(R.id.vehicle_desc);
        mButtonThree = (Button) mView3.findViewById(R.id.book_test_ride_button);

        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        // Runs on every offset change. It first hides all pinned names and dividers, then shows
        // them again only when the bar is fully collapsed, so a partly scrolled header never shows
        // stale pins.
        mAppBarLayout.addOnOffsetChangedListener (new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged (AppBarLayout appBarLayout, int verticalOffset)
            {
                // getView() can be null if the callback fires after the view is gone, so the
                // divider lookup is skipped then.
                if(getView()!=null) {
                    getView().findViewById(R.id.divider_line_1).setVisibility(View.GONE);
                    getView().findViewById(R.id.divider_line_2).setVisibility(View.GONE);
                }
                mFirstPinVehicle.setVisibility(View.GONE);
                mSecondPinVehicle.setVisibility(View.GONE);
                mThirdPinVehicle.setVisibility(View.GONE);

                Log.e(TAG, "onOffsetChanged Before=" + appBarLayout.getTotalScrollRange() + "," + verticalOffset);
                // verticalOffset is 0 when the bar is expanded and reaches -totalScrollRange when
                // it is collapsed. For example, with a range of 400, an offset of -400 pins the
                // names and -399 does not. The size check keeps the indexes 0 and 1 below valid.
                if(verticalOffset == -appBarLayout.getTotalScrollRange() && mOverViewList.size() > 1) {
                    Log.e(TAG, "onOffsetChanged After=" + appBarLayout.getTotalScrollRange() + "," + verticalOffset);
                    mFirstPinVehicle.setVisibility(View.VISIBLE);
                    mSecondPinVehicle.setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.divider_line_1).setVisibility(View.VISIBLE);
                    // Shown only with at least two overview entries. The third name and second divider
                    // appear only when a third vehicle exists.
                    mFirstPinVehicle.setText(mOverViewList.get(0).manufacturerName + " " + mOverViewList.get(0).modelName);
                    mSecondPinVehicle.setText(mOverViewList.get(1).manufacturerName + " " + mOverViewList.get(1).modelName);
                    if (mOverViewList.size() > 2)  {
                        getView().findViewById(R.id.divider_line_2).setVisibility(View.VISIBLE);
                        mThirdPinVehicle.setVisibility(View.VISIBLE);
                        mThirdPinVehicle.setText(mOverViewList.get(2).manufacturerName + " " + mOverViewList.get(2).modelName);
                    }
                }
            }
        });
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.expandable_listView);
        // View.setNestedScrollingEnabled exists only from API 21, so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mExpandableListView.setNestedScrollingEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The download starts here rather than in onViewCreated. Its call reads
        // getActivity().getApplication() and the arguments already extracted.
        downLoadCompareResult();
    }

    private void downLoadCompareResult() {
        HashMap<String,String> params = new HashMap<>();
        // Fails with an index error if fewer than two variant ids were supplied.
        params.put("variant1", mVariantValues.get(0));
        params.put("variant2", mVariantValues.get(1));
        if (mVariantValues.size() > 2)  {
            params.put("variant3", mVariantValues.get(2));
        }

        // The variant map is URL-encoded as UTF-8, and the result is passed to the manager as the
        // url argument.
        String url = Utils.urlEncodeUTF8(params);
        // With no connection, no request is made and no progress dialog is shown, so the result
        // layout stays hidden.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mFragmentInteractionListener.showProgressDialog();
            VehicleManager.getInstance().getCompareResult(mCompareType, url, getActivity().getApplication(), getClass().getSimpleName(), new BaseManager.UiCallbacks<ComparisonResultResponse>() {
                @Override
                public void onDownloadSuccess(ComparisonResultResponse obj) {
                    // The dialog is hidden before the checks below, so it is also dismissed when
                    // the response is discarded.
                    mFragmentInteractionListener.hideProgressDialog();
                    // The reply can arrive after the fragment is detached or its view destroyed,
                    // or with missing data. Any of these returns early and leaves the result
                    // layout hidden.
                    if (getActivity()==null || getView()==null || obj == null || obj.mResponse == null || obj.mResponse.mCompareData == null) {
                        return;
                    }
                    // The result container is revealed only once valid compare data has arrived.
                    getView().findViewById(R.id.lyt_compare_cars_parent).setVisibility(View.VISIBLE);
                    if (obj.mResponse.mCompareData.mOverViewList != null) {
                        // Storing the list in the field lets the app-bar listener pin these names.
                        // mapData then needs at least two entries.
                        mOverViewList = obj.mResponse.mCompareData.mOverViewList;
                        mapData(mOverViewList);
                    }
                    if (obj.mResponse.mCompareData.mSpecificationList != null) {
                        mSpecificationList = obj.mResponse.mCompareData.mSpecificationList;
                        // setListener must come after mapExpandListData. An ExpandableListView
                        // holds one group-expand listener, and mapExpandListData installs an empty
                        // one that setListener then replaces.
                        mapExpandListData();
                        setListener();
                    }
                }

                @Override
                public void onDownloadFail(String errMsgToDisplay) {
                    // On failure the dialog is dismissed and the message is shown, while the
                    // result layout stays hidden.
                    mFragmentInteractionListener.hideProgressDialog();
                    showErrorMessage(errMsgToDisplay);
                }
            });
        }
    }

    private void setListener() {
        // Keeps only one group expanded at a time
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Belongs to this listener instance; -1 means no group has been expanded yet. For
            // example, expanding group 2 and then group 5 collapses 2 and stores 5, while
            // expanding 2 again after collapsing it collapses nothing.
            int lastExpandedPosition = -1;
            @Override
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    mExpandableListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
    }

    private void mapSpecificationData() {
        // listDataHeader must already exist, since it is created only in mapExpandListData.
        if (mSpecificationList != null) {
            for (int count = 0; count < mSpecificationList.size(); count++) {
                listDataHeader.add(mSpecificationList.get(count).groupTitle);
            }
        }
    }

    private void mapExpandListData() {
        // The collections are created fresh on each call, so a repeated download replaces the data
        // instead of appending to it.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<String, List<String>>();
        mMultiLevelList = new HashMap<String, List<String>>();

        if (mSpecificationList != null) {
            for (int count = 0; count < mSpecificationList.size(); count++) {
                listDataHeader.add(mSpecificationList.get(count).groupTitle);
                List<String> child = new ArrayList<>();
                // Every group's itemsList, and every item's values array, must be non-null.
                int labels = mSpecificationList.get(count).itemsList.size();
                for(int itemCount = 0; itemCount < labels; itemCount++) {
                    child.add(mSpecificationList.get(count).itemsList.get(itemCount).label);
                    List<String> childChild = new ArrayList<>();
                    int values = mSpecificationList.get(count).itemsList.get(itemCount).values.length;
                    for(int innerCount = 0; innerCount < values; innerCount++) {
                        childChild.add(mSpecificationList.get(count).itemsList.get(itemCount).values[innerCount]);
                    }
                    // child.get(itemCount) is the label just added. For example, a group "Engine"
                    // with item "Power" and values ["100","120"] gives header ["Engine"], the
                    // child entry "Engine"→["Power"] and the multi-level entry
                    // "Power"→["100","120"].
                    mMultiLevelList.put(child.get(itemCount), childChild);
                }
                listDataChild.put(listDataHeader.get(count), child); // Header, Child data
            }
        }

        // The adapter receives all three structures: titles for the groups, labels per group and
        // values per label.
        adapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild, mMultiLevelList);
        mExpandableListView.setAdapter(adapter);

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Returning false leaves the default expand and collapse behaviour in place.
                return false;
            }
        });

        // A no-op listener. setListener replaces it right after this method returns from the
        // success callback.
        mExpandableListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int groupPosition) {
                    }
                });

        mExpandableListView
                .setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                    @Override
                    public void onGroupCollapse(int groupPosition) {
                    }
                });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Returning false marks child clicks as not handled.
                return false;
            }
        });
    }

    /**
     * Needs at least two overview entries. The third card is made visible only when a third entry
     * exists; otherwise its visibility stays as the layout defines it.
     */
    private void mapData(ArrayList<CompareOverView> overViewList) {
        // Each image is loaded asynchronously with a cross-fade into its card's ImageView.
        Glide.with(getActivity()).load(overViewList.get(0).imagePath).transition(DrawableTransitionOptions.withCrossFade()).into(mFirstImageView);
        Glide.with(getActivity()).load(overViewList.get(1).imagePath).transition(DrawableTransitionOptions.withCrossFade()).into(mSecondImageView);
        if (overViewList.size() > 2)  {
            mView3.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(overViewList.get(2).imagePath).transition(DrawableTransitionOptions.withCrossFade()).into(mThirdImageView);
            mThirdVehicleName.setText(overViewList.get(2).manufacturerName + " " + overViewList.get(2).modelName);
            // The price is shown as the rs string resource, a space, then the raw price value.
            mThirdVehiclePrice.setText(getContext().getResources().getString(R.string.rs) + " " + overViewList.get(2).price);
            mThirdVehicleDesc.setText(overViewList.get(2).getVehicleDescription());
            mButtonThree.setText(overViewList.get(2).button);
            // Sends a cars or bikes analytics event by compare type. If neither type matches, no
            // event is sent, but the page visit is still logged and the detail screen still opens.
            mButtonThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCompareType.equalsIgnoreCase("compare_cars")){
                        AnalyticsHelper.getInstance().sendEvent("new_cars", "compare_cars", "onclick_book_tes_drive_button_" + overViewList.get(2).manufacturerName);
                    }
                    if (mCompareType.equalsIgnoreCase("compare_bikes")){
                        AnalyticsHelper.getInstance().sendEvent("new_bikes", "compare_bikes", "onclick_book_tes_drive_button_" + overViewList.get(2).manufacturerName);
                    }
                    AnalyticsHelper.getInstance().sendPageVisited("book_test_drive_screen");
                    // Opens CarDetailActivity in web-view mode with the entry's url, using
                    // "manufacturer model" as the title.
                    getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, overViewList.get(2).url, overViewList.get(2).manufacturerName + " " + overViewList.get(2).modelName));
                }
            });
        }
        mFirstVehicleName.setText(overViewList.get(0).manufacturerName + " " + overViewList.get(0).modelName);
        mSecondVehicleName.setText(overViewList.get(1).manufacturerName + " " + overViewList.get(1).modelName);
        mFirstVehiclePrice.setText(getContext().getResources().getString(R.string.rs) + " " + overViewList.get(0).price);
        mSecondVehiclePrice.setText(getContext().getResources().getString(R.string.rs) + " " + overViewList.get(1).price);
        mFirstVehicleDesc.setText(overViewList.get(0).getVehicleDescription());
        mSecondVehicleDesc.setText(overViewList.get(1).getVehicleDescription());

        mButtonOne.setText(overViewList.get(0).button);
        mButtonTwo.setText(overViewList.get(1).button);
        // Same flow as the third card's button, using entry 0.
        mButtonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCompareType.equalsIgnoreCase("compare_cars")){
                    AnalyticsHelper.getInstance().sendEvent("new_cars", "compare_cars", "onclick_book_tes_drive_button_" + overViewList.get(0).manufacturerName);
                }
                if (mCompareType.equalsIgnoreCase("compare_bikes")){
                    AnalyticsHelper.getInstance().sendEvent("new_bikes", "compare_bikes", "onclick_book_tes_drive_button_" + overViewList.get(0).manufacturerName);
                }
                AnalyticsHelper.getInstance().sendPageVisited("book_test_drive_screen");
                getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, overViewList.get(0).url, overViewList.get(0).manufacturerName + " " + overViewList.get(0).modelName));
            }
        });

        // Same flow as the third card's button, using entry 1.
        mButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCompareType.equalsIgnoreCase("compare_cars")){
                    AnalyticsHelper.getInstance().sendEvent("new_cars", "compare_cars", "onclick_book_tes_drive_button_" + overViewList.get(1).manufacturerName);
                }
                if (mCompareType.equalsIgnoreCase("compare_bikes")){
                    AnalyticsHelper.getInstance().sendEvent("new_bikes", "compare_bikes", "onclick_book_tes_drive_button_" + overViewList.get(1).manufacturerName);
                }
                AnalyticsHelper.getInstance().sendPageVisited("book_test_drive_screen");
                getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, overViewList.get(1).url, overViewList.get(1).manufacturerName + " " + overViewList.get(1).modelName));
            }
        });
    }

    /*
     * HEADER START
     */
    @Override
    public int getHeaderRightIconId() {
        return R.drawable.search_icn;
    }

    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        // A new listener is created on each call, and it dispatches on the clicked view's id.
        // Other ids are ignored.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.header_left_img:
                        getActivity().onBackPressed();
                        Log.d(TAG, "Clicked:header_left_img" + TAG);
                        break;

                    case R.id.header_right_img:
                        // Search
                        Log.d(TAG, "Clicked:header_right_img" + TAG);
                        // The search screen is added into linear_container with an ADD
                        // transaction, so this fragment stays underneath it.
                        mFragmentInteractionListener.loadFragment(R.id.linear_container, SearchFragment.getInstance(), null, 0, 0, FragmentTransactionType.ADD);
                        break;
                }
            }
        };
    }

    @Override
    public int getHeaderShareIconId() {
        // Returns 0 for the share icon id.
        return 0;
    }

    @Override
    public int getHeaderLeftIconId() {
        return R.drawable.back_arrow;
    }

    @Override
    public String getToolbarTitleId() {
        // Returns the literal title text, even though the method name says "Id".
        return "Comparison Result";
    }
    /*
     * HEADER END
     */
}
