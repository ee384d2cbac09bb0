/*
 * A filter dialog that lets the user pick a popular or latest category for new cars or bikes and
 * reports the choice to the host activity. The arguments set the vehicle type and navigation type,
 * and any earlier choice stored in the FilterStateManager singleton fills the spinner first. The
 * category list downloaded through VehicleManager fills the dropdown, and its first entry becomes
 * the default when nothing was restored. The filter button stores the choice, sends an analytics
 * event, passes "filter=<id>" to a FilterDataPassListener host and removes the fragment, while the
 * close button only logs a cancel event and removes it. mSelectedCategory and mSelectedState are
 * shared by the restore step, the spinner listener, the download default and the click handler,
 * and whichever writes last wins.
 */
package com.velvino.auto.newvehicles.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.custom.CustomSpinner;
import com.velvino.auto.newvehicles.FilterStateManager;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.PopularOrLatestFilter;
import com.velvino.auto.newvehicles.intf.FilterDataPassListener;

import java.util.ArrayList;

public class PopularOrLatestFilterFragment extends BaseFragment  implements View.OnClickListener, Constants.BundleKeys, Constants.AnalyticsKeys {


    private Button mFilterButton;
    private ImageButton mCloseButton;
    private CustomSpinner<PopularOrLatestFilter.Response.PopularOrFilter> mCategorySpinner;
    /**
     * Backing list for the dropdown, cleared and refilled on each successful download.
     */
    private ArrayList<PopularOrLatestFilter.Response.PopularOrFilter> mPopularCategoryList = new ArrayList<>();
    /**
     * Compared with "CAR" and "BIKE" ignoring case, so "car" also matches; any other value matches
     * no branch in this class.
     */
    String mVehicleType;
    /**
     * Used in string switches, so it must be exactly "POPULAR" or "LATEST" to match, and a null
     * value makes the switch throw NullPointerException.
     */
    private String mNavigationLinkType;
    /**
     * Title of the chosen category, saved to FilterStateManager and used as the suffix of the
     * analytics label.
     */
    String mSelectedState;
    /**
     * Id of the chosen category, sent in the filter query.
     */
    private String mSelectedCategory;
    /**
     * Stays null unless the host context implements the interface, and then the filter query is
     * not delivered.
     */
    private FilterDataPassListener mFilterDataPassListener;
    /**
     * Set once a stored choice is restored, so the download callback does not replace it with the
     * first entry.
     */
    private boolean isInitialTextSet = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_popular_latest_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run first because the restore step in extractArguments writes into
        // mCategorySpinner.
        initViews(view);
        extractArguments();
    }

    private void extractArguments() {
        // The fragment needs an arguments bundle; a null bundle throws NullPointerException on the
        // next line.
        Bundle args = getArguments();
        mVehicleType = args.getString("vehicle_type");
        mNavigationLinkType = args.getString("navigation_type");
        Log.e(getClass().getSimpleName(), "Type=" + mNavigationLinkType);
        setDefaultValuesForSpinners();

    }

    private void setDefaultValuesForSpinners() {
        // Each navigation and vehicle pair reads its own stored title and ID. For example, POPULAR
        // with "car" and a stored title "SUV" and ID "5" gives spinner text "SUV" and
        // mSelectedCategory "5". A null title restores nothing, so the download default applies.
        switch (mNavigationLinkType) {
            case "POPULAR":
                if (mVehicleType.equalsIgnoreCase("CAR")) {
                    if (FilterStateManager.getInstance().getSelectedPopularNewCarFilter() != null) {
                        mCategorySpinner.setInitialText(FilterStateManager.getInstance().getSelectedPopularNewCarFilter());
                        isInitialTextSet = true;
                        mSelectedCategory = FilterStateManager.getInstance().getSelectedPopularNewCarFilterID();
                        mSelectedState = FilterStateManager.getInstance().getSelectedPopularNewCarFilter();
                    }
                }
                if (mVehicleType.equalsIgnoreCase("BIKE")) {
                    if (FilterStateManager.getInstance().getSelectedPopularNewBikeFilter() != null) {
                        mCategorySpinner.setInitialText(FilterStateManager.getInstance().getSelectedPopularNewBikeFilter());
                        isInitialTextSet = true;
                        mSelectedCategory = FilterStateManager.getInstance().getSelectedPopularNewBikeFilterID();
                        mSelectedState = FilterStateManager.getInstance().getSelectedPopularNewBikeFilter();
                    }
                }
                break;
            case "LATEST":
                if (mVehicleType.equalsIgnoreCase("CAR")) {
                    if (FilterStateManager.getInstance().getSelectedLatestNewCarFilter() != null) {
                        mCategorySpinner.setInitialText(FilterStateManager.getInstance().getSelectedLatestNewCarFilter());
                        isInitialTextSet = true;
                        mSelectedCategory = FilterStateManager.getInstance().getSelectedLatestNewCarFilterID();
                        mSelectedState = FilterStateManager.getInstance().getSelectedLatestNewCarFilter();
                    }
                }

                if (mVehicleType.equalsIgnoreCase("BIKE")) {
                    if (FilterStateManager.getInstance().getSelectedLatestNewBikeFilter() != null) {
                        mCategorySpinner.setInitialText(FilterStateManager.getInstance().getSelectedLatestNewBikeFilter());
                        isInitialTextSet = true;
                        mSelectedCategory = FilterStateManager.getInstance().getSelectedLatestNewBikeFilterID();
                        mSelectedState = FilterStateManager.getInstance().getSelectedLatestNewBikeFilter();
                    }
                }
                break;
        }

    }

    private void initViews(View view) {
        mCategorySpinner = view.findViewById(R.id.category_spinner);
        mFilterButton = view.findViewById(R.id.filter_btn);
        mCloseButton = view.findViewById(R.id.dialogue_close_btn);

        mFilterButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        view.findViewById(R.id.add_car_container).setOnClickListener(this);
        setWhatToPrintListener();
        setSpinnerItemClickListener();
    }

    private void setSpinnerItemClickListener() {
        mCategorySpinner.setItemClickListener(new CustomSpinner.ItemClickListener<PopularOrLatestFilter.Response.PopularOrFilter>() {
            // Reads the spinner's current selection rather than the item argument, and updates the
            // id and title together.
            @Override
            public void onItemSelected(CustomSpinner spinner, PopularOrLatestFilter.Response.PopularOrFilter item) {
                mSelectedCategory = mCategorySpinner.getSelectedItem().id;
                mSelectedState = mCategorySpinner.getSelectedItem().title;

            }
        });
    }

    private void setWhatToPrintListener() {
        mCategorySpinner.setWhatToPrint(new CustomSpinner.Printable<PopularOrLatestFilter.Response.PopularOrFilter>() {
            @Override
            public String getPrintable(PopularOrLatestFilter.Response.PopularOrFilter item) {
                return item.title;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The download starts only after the view exists, so the callback can fill the spinner.
        downLoadCategoryFilterList();
    }

    private void downLoadCategoryFilterList() {
        // When this returns false, nothing is downloaded, the dropdown stays empty and any
        // restored selection is kept.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            mFragmentInteractionListener.showProgressDialog();
            VehicleManager.getInstance().getPopularOrLatestCategoryFilter(getActivity().getApplication(), getClass().getSimpleName(), mVehicleType, new BaseManager.UiCallbacks<PopularOrLatestFilter>() {
                @Override
                public void onDownloadSuccess(PopularOrLatestFilter filter) {
                    // The dialog is hidden before the view check, so it is dismissed even when the
                    // fragment has gone.
                    mFragmentInteractionListener.hideProgressDialog();
                    if (getActivity() != null && getView() != null) {
                        // The downloaded entries replace the existing list, so a second download in
                        // the same instance does not show any category twice.
                        mPopularCategoryList.clear();
                        mPopularCategoryList.addAll(filter.mResponse.mPopularOrFilter);
                        mCategorySpinner.setDropDownListItems(mPopularCategoryList);
                        PopularOrLatestFilter.Response.PopularOrFilter blankItem;
                        if (!isInitialTextSet && !mPopularCategoryList.isEmpty()) {
                            // The first response entry becomes the default spinner text and
                            // selection when nothing was restored. An empty list leaves both unset.
                            blankItem = mPopularCategoryList.get(0);
                            mCategorySpinner.setInitialText(blankItem.toString());
                            mSelectedCategory = blankItem.id;
                            mSelectedState = blankItem.title;
                        }

                    }
                }

                @Override
                public void onDownloadFail(String errorMessage) {
                    // A failure is only logged, and the list and selection stay as they were.
                    mFragmentInteractionListener.hideProgressDialog();
                    Log.e(getClass().getSimpleName(), "Fail=" + errorMessage);

                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from the host activity only if it implements
        // FilterDataPassListener.
        if (context instanceof FilterDataPassListener) {
            mFilterDataPassListener = (FilterDataPassListener) context;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.filter_btn:
                // The choice is stored under the key for this navigation and vehicle pair. The
                // analytics label is "filter_" plus the title, for example "filter_SUV", or
                // "filter_null" when no title was chosen.
                switch (mNavigationLinkType) {
                    case "POPULAR":
                        if (mVehicleType.equalsIgnoreCase("CAR")) {
                            AnalyticsHelper.getInstance().sendEvent("new_cars", "popular", "filter_" + mSelectedState);
                            FilterStateManager.getInstance().setSelectedPopularNewCarFilter(mSelectedState);
                            FilterStateManager.getInstance().setSelectedPopularNewCarFilterID(mSelectedCategory);
                        }
                        if (mVehicleType.equalsIgnoreCase("BIKE")) {
                            AnalyticsHelper.getInstance().sendEvent("new_bikes", "popular", "filter_" + mSelectedState);
                            FilterStateManager.getInstance().setSelectedPopularNewBikeFilter(mSelectedState);
                            FilterStateManager.getInstance().setSelectedPopularNewBikeFilterID(mSelectedCategory);
                        }
                        break;
                    case "LATEST":
                        if (mVehicleType.equalsIgnoreCase("CAR")) {
                            AnalyticsHelper.getInstance().sendEvent("new_cars", "latest", "filter_" + mSelectedState);
                            FilterStateManager.getInstance().setSelectedLatestNewCarFilter(mSelectedState);
                            FilterStateManager.getInstance().setSelectedLatestNewCarFilterID(mSelectedCategory);
                        }
                        if (mVehicleType.equalsIgnoreCase("BIKE")) {
                            AnalyticsHelper.getInstance().sendEvent("new_bikes", "latest", "filter_" + mSelectedState);
                            FilterStateManager.getInstance().setSelectedLatestNewBikeFilter(mSelectedState);
                            FilterStateManager.getInstance().setSelectedLatestNewBikeFilterID(mSelectedCategory);
                        }
                        break;
                }
                // This per-vehicle item is written whether the navigation type is POPULAR or
                // LATEST.
                if (mVehicleType.equalsIgnoreCase("CAR"))
                    FilterStateManager.getInstance().setSelectedCarFilterItem(mSelectedState);
                if (mVehicleType.equalsIgnoreCase("BIKE"))
                    FilterStateManager.getInstance().setSelectedBikeFilterItem(mSelectedState);
                // For example, id "12" gives "filter=12". With nothing selected, restored or
                // listed, string concatenation yields "filter=null".
                String mFilterQuery = "filter=" + mSelectedCategory;
                if (mFilterDataPassListener != null) {
                    mFilterDataPassListener.onFilterDataPassed(mFilterQuery);
                }
                // Removes the dialog after the result has been passed on, so the host gets the
                // query before the fragment goes away.
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                break;
            case R.id.dialogue_close_btn:
                // Closing sends only the cancel event and writes nothing to FilterStateManager, so
                // the spinner choice is dropped.
                applyAnalytics();
                if (getActivity() != null)
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                break;
        }
    }

    private void applyAnalytics() {
        // Sends a "cancel_button" event under new_cars or new_bikes with the action popular or
        // latest; combinations that match no branch send nothing.
        switch (mNavigationLinkType) {
            case "POPULAR":
                if (mVehicleType.equalsIgnoreCase("CAR")) {
                    AnalyticsHelper.getInstance().sendEvent("new_cars", "popular", "cancel_button");
                }
                if (mVehicleType.equalsIgnoreCase("BIKE")) {
                    AnalyticsHelper.getInstance().sendEvent("new_bikes", "popular", "cancel_button");
                }
                break;
            case "LATEST":
                if (mVehicleType.equalsIgnoreCase("CAR")) {
                    AnalyticsHelper.getInstance().sendEvent("new_cars", "latest", "cancel_button");
                }
                if (mVehicleType.equalsIgnoreCase("BIKE")) {
                    AnalyticsHelper.getInstance().sendEvent("new_bikes", "latest", "cancel_button");
                }
                break;
        }
    }


}
