/*
 * Shows a titled horizontal strip of tool and service shortcuts built from the WidgetsItem under
 * "selected_item", and routes taps on them. Taps arrive at onWidgetItemClicked. Items without an
 * action open their URL in the web view screen. Items with an action are mapped from their name to
 * an index and then to a screen, most of them launched as CarDetailActivity with a fragment
 * constant and a bundle. Action items are handled only after setFragmentListeners has received a
 * non-null listener; otherwise taps on them do nothing.
 */
package com.velvino.auto.news.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.ui.views.DividerItemDecoration;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.news.dto.WidgetsItem;
import com.velvino.auto.news.intf.WidgetItemClickListener;
import com.velvino.auto.news.ui.adapter.ToolsAndServicesWidgetAdapter;
import com.velvino.auto.newvehicles.ui.BuyNewVehiclesFragment;
import com.velvino.auto.newvehicles.ui.CompareCarsLandingFragment;
import com.velvino.auto.reviews.intf.IFragmentListeners;
import com.velvino.auto.usedvehicles.ui.BuyUsedVehicleFragment;

/**
 * A Fragment to load tools and services fragment.
 */
public class ToolsAndServicesWidgetFragment extends BaseFragment implements WidgetItemClickListener, Constants.Widgets {

    /**
     * Only checked for null to decide whether action items respond; no method is called on it
     * here.
     */
    private IFragmentListeners mFragmentListeners;

    public ToolsAndServicesWidgetFragment() {
    }

    public void setFragmentListeners(IFragmentListeners fragmentListeners) {
        this.mFragmentListeners = fragmentListeners;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_fragment_tools_services_widget, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A WidgetsItem parcelable under "selected_item" is required, since its data list feeds
        // the adapter.
        WidgetsItem selectedItem = (WidgetsItem) getArguments().getParcelable("selected_item");
        TextView textViewTitle = (TextView) view.findViewById(R.id.txt_tools_services_title);
        textViewTitle.setText(selectedItem != null ? selectedItem.title : null);
        RecyclerView recyclerViewToolsAndServices = (RecyclerView) view.findViewById(R.id.recycler_tools_services_widget);

        // Passes this fragment as the adapter's click listener, so taps reach onWidgetItemClicked.
        ToolsAndServicesWidgetAdapter widgetsItemAdapter = new ToolsAndServicesWidgetAdapter(selectedItem.data, this);
        RecyclerView.LayoutManager materialLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerViewToolsAndServices.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.transparent_divider_horizontal_recycler_view));
        recyclerViewToolsAndServices.setLayoutManager(materialLayoutManager);
        recyclerViewToolsAndServices.setItemAnimator(new DefaultItemAnimator());
        recyclerViewToolsAndServices.setAdapter(widgetsItemAdapter);
    }

    @Override
    public void onWidgetItemClicked(String url, String name, boolean isActionAvailable) {

        if (isActionAvailable) {
            if (mFragmentListeners != null) {
                // Stays -1 for an unrecognised name, which falls through to the default case and
                // shows a toast. For example, "compare_cars" maps to 2 and opens the compare
                // screen.
                int itemSelected = -1;
                switch (name) {
                    case "recommend_cars":
                        itemSelected = 0;
                        break;
                    case "used_car_valuation":
                        itemSelected = 1;
                        break;
                    case "compare_cars":
                        itemSelected = 2;
                        break;
                    case "sell_used_cars":
                        itemSelected = 3;
                        break;
                    case "buy_new_cars":
                        itemSelected = 4;
                        break;
                    case "buy_used_cars":
                        itemSelected = 5;
                        break;
                }

                switch (itemSelected) {
                    case 0:
                        // The recommendation screen is opened in CarDetailActivity with the widget
                        // URL and a flag asking for a toolbar.
                        Bundle recommendCarsBundle = new Bundle();
                        recommendCarsBundle.putString("webview_url", url);
                        recommendCarsBundle.putBoolean("isToolbarRequired", true);
                        getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_RECOMMENDED, recommendCarsBundle));
                        break;
                    case 1:
                        // Valuation simply opens the widget URL in the web view screen.
                        ActivityHelper.navigateToWebViewActivity(getContext(), 0, url);
                        break;
                    case 2:
                        // CarDetailActivity receives compareCarsBundle through the intent, with
                        // the URL, the toolbar flag and compare_type set to "compare_cars".
                        CompareCarsLandingFragment compareCarsFragment = new CompareCarsLandingFragment();
                        Bundle compareCarsBundle = new Bundle();
                        compareCarsBundle.putString("webview_url", url);
                        compareCarsBundle.putBoolean("toolbar_status", true);
                        compareCarsBundle.putString("compare_type", "compare_cars");
                        compareCarsFragment.setArguments(compareCarsBundle);
                        getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_COMPARE_CARS, compareCarsBundle));
                        break;
                    case 3:
                        // The sell option ignores the URL passed in and always opens a fixed
                        // sell-cars page.
                        ActivityHelper.navigateToWebViewActivity(getContext(), 0, "https://auto.velvino.com/used/sell-cars");
                        break;
                    case 4:
                        BuyNewVehiclesFragment buyNewVehiclesFragment = new BuyNewVehiclesFragment();
                        Bundle bundle = new Bundle();
                        // The new-vehicle screen is given the CAR vehicle type together with the
                        // URL, the toolbar flag and the sort icon flag, all passed to the activity
                        // in the same bundle.
                        bundle.putSerializable("vehicle_type", Constants.VehicleType.CAR);
                        bundle.putString("webview_url", url);
                        bundle.putBoolean("toolbar_status", true);
                        bundle.putBoolean("sort_icon_status", true);
                        buyNewVehiclesFragment.setArguments(bundle);
                        getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_BUY_NEW_CARS, bundle));
                        break;
                    case 5:
                        BuyUsedVehicleFragment buyUsedCarsFragment = new BuyUsedVehicleFragment();
                        Bundle usedCarBundle = new Bundle();
                        // The used-vehicle screen gets the widget URL and a toolbar flag through
                        // the intent bundle.
                        usedCarBundle.putString("webview_url", url);
                        usedCarBundle.putBoolean("isToolbarRequired", true);
                        buyUsedCarsFragment.setArguments(usedCarBundle);
                        getActivity().startActivity(CarDetailActivity.getActivityIntent(getActivity(), CarDetailActivity.FRAGMENT_BUY_USED_CARS, usedCarBundle));

                        break;
                    default:
                        // Reached only when the name matched none of the six known actions.
                        Toast.makeText(getActivity(), getString(R.string.no_contents_available), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        } else {
            // Items without an action open their URL directly, whether or not a listener was set.
            ActivityHelper.navigateToWebViewActivity(getContext(), 0, url);
        }
    }
}
