/*
 * Shows a horizontal list of tool and service entries for the home screen and routes a tap on an
 * entry to the matching screen. The list and section title are set up in onViewCreated, and the
 * data download starts in onActivityCreated. This order means the RecyclerView already exists when
 * the download callback gives it an adapter. The adapter is given this fragment as its listener,
 * so taps come back to onWidgetItemClicked. That method turns a native entry's key into one of six
 * request types and starts the destination screen. It opens a web view for any other entry.
 */
package com.velvino.auto.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.home.HomeManager;
import com.velvino.auto.home.dto.ToolsServicesItem;
import com.velvino.auto.home.ui.adapter.ToolsServicesAdapter;
import com.velvino.auto.news.intf.WidgetItemClickListener;
import com.velvino.auto.newvehicles.ui.BuyNewVehiclesFragment;
import com.velvino.auto.newvehicles.ui.CompareCarsLandingFragment;
import com.velvino.auto.usedvehicles.ui.BuyUsedVehicleFragment;

/**
 * ToolsServicesFragment - Displays the Tools and Services section.
 */
public class ToolsServicesFragment extends BaseFragment implements WidgetItemClickListener {
    /**
     * Looked up and hidden in initializeViews; nothing else in this class reads it afterwards.
     */
    LinearLayout mLinearLayout;
    /**
     * Gets an adapter only when a download succeeds with a non-null result, so until then it shows
     * nothing.
     */
    private RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools_services, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeViews(view);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        downLoadToolServicesData();
    }

    /**
     * Returns silently when the section has no URL configured. If the connectivity check fails, no
     * progress dialog is shown and no request is made.
     */
    private void downLoadToolServicesData() {
        String url = HomeManager.getSectionUrl("tools_services");

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            // The dialog is shown only after both checks pass, and every callback path hides it
            // again.
            mFragmentInteractionListener.showProgressDialog();
            HomeManager.getInstance().getToolServiceData(getActivity().getApplication(), getClass().getSimpleName(),
                    url, new BaseManager.UiCallbacks<ToolsServicesItem>() {
                        @Override
                        public void onDownloadSuccess(ToolsServicesItem toolsServicesItem) {
                            // The response can arrive after the fragment is detached or its view
                            // destroyed, so the callback only hides the dialog and leaves the
                            // views alone.
                            if (getActivity() == null || getView() == null) {
                                mFragmentInteractionListener.hideProgressDialog();
                                return;
                            }
                            // A null result leaves the list without an adapter. Each successful
                            // download builds a new adapter that replaces any earlier one.
                            if (toolsServicesItem != null) {
                                ToolsServicesAdapter mToolsServicesAdapter = new ToolsServicesAdapter(toolsServicesItem.response.toolServiceData, ToolsServicesFragment.this);
                                mRecyclerView.setAdapter(mToolsServicesAdapter);
                            }
                            mFragmentInteractionListener.hideProgressDialog();
                        }

                        @Override
                        public void onDownloadFail(String error) {
                            // On failure the dialog is hidden and no message is shown.
                            if (getActivity() == null || getView() == null) {
                                mFragmentInteractionListener.hideProgressDialog();
                                return;
                            }
                            mFragmentInteractionListener.hideProgressDialog();
                        }
                    }
            );
        }
    }

    private void initializeViews(View view) {
        mLinearLayout = (LinearLayout) view.findViewById(R.id.toggle_btn_layout);
        mLinearLayout.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.horizontal_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // Items scroll sideways, one row, with a transparent divider drawable between them.
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.transparent_divider_horizontal_recycler_view));
        TextView sectionTitle = (TextView) view.findViewById(R.id.section_title);
        sectionTitle.setText(HomeManager.getSectionTitle("tools_services"));
    }

    /**
     * The url argument is used as a key naming the destination, and id is passed on as the address
     * to load. For example, isNative true with url "compare_cars" gives request type 2, which
     * opens the compare screen with id as its web address. url must be non-null when isNative is
     * true, because switching on a null String throws NullPointerException.
     */
    @Override
    public void onWidgetItemClicked(String id, String url, boolean isNative) {
        if (isNative) {
            // Stays -1 for any key not listed below, which falls through to the default toast.
            int requestType = -1;
            switch (url) {
                case "recommend_cars":
                    requestType = 0;
                    break;
                case "used_car_valuation":
                    requestType = 1;
                    break;
                case "compare_cars":
                    requestType = 2;
                    break;
                case "sell_used_cars":
                    requestType = 3;
                    break;
                case "buy_new_cars":
                    requestType = 4;
                    break;
                case "buy_used_cars":
                    requestType = 5;
                    break;
            }
            // Each destination gets its own bundle keys: the recommend and used-car screens read
            // "isToolbarRequired", while compare and new-car screens read "toolbar_status".
            switch (requestType) {
                case 0:
                    Bundle bundleRecommend = new Bundle();
                    bundleRecommend.putString("webview_url", id);
                    bundleRecommend.putBoolean("isToolbarRequired", true);
                    getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(),
                            CarDetailActivity.FRAGMENT_RECOMMENDED, bundleRecommend));
                    break;
                case 1:
                    // Used-car valuation opens id directly in the web view screen.
                    ActivityHelper.navigateToWebViewActivity(getContext(),
                            0, id);
                    break;
                case 2:
                    CompareCarsLandingFragment fragment = new CompareCarsLandingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("webview_url", id);
                    bundle.putBoolean("toolbar_status", true);
                    // Tells the compare screen which comparison to show.
                    bundle.putString("compare_type", "compare_cars");
                    fragment.setArguments(bundle);
                    getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(),
                            CarDetailActivity.FRAGMENT_COMPARE_CARS, bundle));
                    break;
                case 3:
                    // Unlike the other cases, selling used cars ignores id and opens a fixed
                    // address.
                    ActivityHelper.navigateToWebViewActivity(getContext(), 0, "https://cars.example/used/sell-cars");
                    break;
                case 4:
                    BuyNewVehiclesFragment buyNewVehiclesFragment = new BuyNewVehiclesFragment();
                    Bundle buyBundle = new Bundle();
                    // Passes the vehicle type as a Serializable so the new-vehicles screen lists
                    // cars.
                    buyBundle.putSerializable("vehicle_type", Constants.VehicleType.CAR);
                    buyBundle.putString("webview_url", id);
                    buyBundle.putBoolean("toolbar_status", true);
                    // Also asks the new-cars screen to show its sort icon.
                    buyBundle.putBoolean("sort_icon_status", true);
                    buyNewVehiclesFragment.setArguments(buyBundle);
                    getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(),
                            CarDetailActivity.FRAGMENT_BUY_NEW_CARS, buyBundle));
                    break;
                case 5:
                    BuyUsedVehicleFragment buyUsedVehicleFragment = new BuyUsedVehicleFragment();
                    Bundle usedCarsBundle = new Bundle();
                    usedCarsBundle.putString("webview_url", id);
                    usedCarsBundle.putBoolean("isToolbarRequired", true);
                    buyUsedVehicleFragment.setArguments(usedCarsBundle);
                    getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(),
                            CarDetailActivity.FRAGMENT_BUY_USED_CARS, usedCarsBundle));
                    break;
                // Reached for request type -1, meaning a native entry with an unrecognised key.
                default:
                    Toast.makeText(getActivity(), getString(R.string
                            .no_contents_available), Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            // Non-native entries always open id in the web view screen, whatever url holds.
            ActivityHelper.navigateToWebViewActivity(getContext(),
                    0, id);
        }
    }
}
