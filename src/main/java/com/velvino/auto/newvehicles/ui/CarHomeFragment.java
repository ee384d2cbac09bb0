/*
 * Hosts a tabbed pager of vehicle categories for one vehicle type. It loads the category list from
 * VehicleManager once and keeps it in mVehicleCategory, so a re-created view can rebuild the pager
 * without a new download. onCreate reads the arguments set in create. onViewCreated shows the
 * toolbar only for deep-link launches and wires up the pager, and onActivityCreated then either
 * reuses the kept list or downloads it. setVehicleCategory builds the adapter and tabs, and when
 * the fragment is opened from home it picks a starting tab from the type string after a delay. The
 * deep-link flag also chooses the header icons and the back-click listener that the toolbar gets
 * through IToolbar.
 */
package com.velvino.auto.newvehicles.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.base.IToolbar;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.ZoomOutPageTransformer;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.DeviceUtils;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.custom.NonSwipeableViewPager;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.VehicleManager;
import com.velvino.auto.newvehicles.dto.VehicleCategoriesResponse;
import com.velvino.auto.newvehicles.dto.VehicleCategory;
import com.velvino.auto.newvehicles.ui.adapter.VehiclePagerAdapter;

import java.util.ArrayList;

public class CarHomeFragment extends BaseFragment implements View.OnClickListener, IToolbar, ViewPager.OnPageChangeListener {
    private static final String TAG = CarHomeFragment.class.getSimpleName();
    private NonSwipeableViewPager mViewPager;
    private TabLayout mTabLayout;
    private VehiclePagerAdapter mVehiclePagerAdapter;
    /**
     * Category list from the last successful download. It is null until then and is read by
     * onActivityCreated and onPageSelected.
     */
    private ArrayList<VehicleCategory> mVehicleCategory;
    private Constants.VehicleType mVehicleType;
    private String type;
    /**
     * Cleared once the delayed tab selection has run, so the starting tab is chosen only once.
     */
    private boolean isFromHOme;
    private boolean is_From_Deeplinking;
    /**
     * Host context stored in onAttach and used to reach HomeActivity header views.
     */
    Context mContext;


    /**
     * The deep-link flag is left out of the bundle, so onCreate reads it as false and the header
     * shows the logo and search icons.
     */
    public static CarHomeFragment create(Constants.VehicleType vehicleType, String type) {
        Bundle bundle = new Bundle();
        CarHomeFragment fragment = new CarHomeFragment();
        bundle.putSerializable("vehicle_type", vehicleType);
        bundle.putSerializable("type", type);
        bundle.putBoolean("is_from_home", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CarHomeFragment create(Constants.VehicleType vehicleType, String type, boolean fromHome, boolean is_From_Deeplinking) {
        Bundle bundle = new Bundle();
        CarHomeFragment fragment = new CarHomeFragment();
        bundle.putSerializable("vehicle_type", vehicleType);
        bundle.putSerializable("type", type);
        bundle.putBoolean("is_from_home", fromHome);
        bundle.putBoolean("is_From_Deeplinking", is_From_Deeplinking);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_car_home, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type stays null and both flags stay false.
        if (getArguments() != null) {
            mVehicleType = (Constants.VehicleType) getArguments().get("vehicle_type");
            type = getArguments().getString("type");
            isFromHOme = getArguments().getBoolean("is_from_home", false);
            is_From_Deeplinking = getArguments().getBoolean("is_From_Deeplinking", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before initViews because the toolbar depends only on the deep-link flag read in
        // onCreate.
        decideIfToolbarHasToBeShown();
        initViews(view);
    }


    private void initViews(View view) {
        mViewPager = (NonSwipeableViewPager) view.findViewById(R.id.new_car_pager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout_new_car);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // The fragment registers itself as the page listener, so onPageSelected runs on each tab
        // change.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // setting the category.
        if (mVehicleCategory != null) {
            setVehicleCategory(mVehicleCategory);
        } else {
            downloadCarCategories();
        }
    }

    private void decideIfToolbarHasToBeShown() {
         if (is_From_Deeplinking) {
            //show
            initToolbar();
        }
    }

    private void downloadCarCategories() {
        // With no connection the helper shows a toast and nothing loads, so the pager gets no
        // adapter.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getContext())) {
            Utility.debug("showProgressDialog", "showProgressDialog" + TAG);
            mFragmentInteractionListener.showProgressDialog();
            String density = DeviceUtils.getDeviceDensity(getContext());
            Utility.debug(TAG, density);

            // The density string is lower-cased before it is sent, and the class name is passed
            // along with the callback.
            VehicleManager.getInstance().getVehicleCategories(mVehicleType, density.toLowerCase(), getActivity().getApplication(), getClass().getName(), new BaseManager.UiCallbacks<VehicleCategoriesResponse>() {
                @Override
                public void onDownloadSuccess(VehicleCategoriesResponse response) {
                    Utility.debug("showProgressDialog", "hideProgressDialog" + TAG);
                    mFragmentInteractionListener.hideProgressDialog();
                    // getActivity() is checked because the response can arrive after the fragment
                    // is detached, and the adapter needs the activity.
                    if (response != null && getActivity() != null) {
                        setVehicleCategory(response.getResponse().getVehicleCategoryList());
                        mVehicleCategory = response.getResponse().getVehicleCategoryList();
                    }
                }

                @Override
                public void onDownloadFail(String error) {
                    Utility.debug("showProgressDialog", "hideProgressDialog" + TAG);
                    mFragmentInteractionListener.hideProgressDialog();
                }
            });
        }
    }

    private void setVehicleCategory(ArrayList<VehicleCategory> response) {
        // Each call creates a new adapter that replaces the old one, and setupWithViewPager then
        // builds one tab per adapter page.
        mVehiclePagerAdapter = new VehiclePagerAdapter(getActivity(), getChildFragmentManager(), response);
        mViewPager.setAdapter(mVehiclePagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        Utility.debug(TAG," setVehicleCategory  type "+type);
        Utility.debug(TAG," isFromHOme   "+isFromHOme);
        if (isFromHOme) {
            // The selection waits one second after the adapter is set. Type "new-car" selects tab
            // 0, "usedcar" and "used_bikes" select tab 1, and any other type keeps the pager's
            // default tab.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(type) && type != null && type.equalsIgnoreCase("new-car")) {
                        mTabLayout.getTabAt(0).select();
                    } else if (!TextUtils.isEmpty(type) && type != null && type.equalsIgnoreCase("usedcar")) {
                        mTabLayout.getTabAt(1).select();
                    } else if (!TextUtils.isEmpty(type) && type != null && type.equalsIgnoreCase("used_bikes")) {
                        mTabLayout.getTabAt(1).select();
                    }
                    isFromHOme = false;
                }
            }, 1000);
        }
        // Only a HomeActivity host gets the share icon shown, and only for the two car types is it
        // told the car home screen is visible. onPageSelected repeats this on every page change.
        if(mContext!=null && mContext instanceof HomeActivity){

            View shared_view = ((HomeActivity) mContext).findViewById(R.id.header_share_icon);
            shared_view.setVisibility(View.VISIBLE);
           if(!TextUtils.isEmpty(type) && type!=null &&(type.equalsIgnoreCase("new-car")||
                   type.equalsIgnoreCase("usedcar"))) {
              ((HomeActivity)mContext).setCarHomeScreenVisible(true);
           }
        }


    }




    @Override
    public String getToolbarTitleId() {
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_search_image:
                openSearchFragment();
                break;
        }
    }

    private void openSearchFragment() {
    }

    @Override
    public int getHeaderLeftIconId() {
         // Deep-link launches get a back arrow, 0 for the right and share icons, and a listener
         // that calls onBackPressed. Other launches get the logo, the search icon and the share
         // view id.
         if(is_From_Deeplinking){
           return R.drawable.back_arrow;
         }else{
           return R.drawable.logo_carandbike;
         }
    }

    @Override
    public int getHeaderRightIconId() {
           if(is_From_Deeplinking) {
                return 0;

            }else {
            return R.drawable.search_icn;
        }
    }

    @Override
    public int getHeaderShareIconId() {
            if(is_From_Deeplinking) {
                return 0;
            }else {
            return R.id.header_share_icon;
        }
    }

    @Override
    public View.OnClickListener getHeaderViewClickListener() {
        if(is_From_Deeplinking) {
           return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.header_left_img) {
                        Log.d(TAG, "CLICKED:");
                       if(getActivity()!=null)
                        getActivity().onBackPressed();
                        Log.d(TAG, "CLICKED:" + TAG);
                    }
                }
            };

        }else {
            return null;
        }
    }

    /**
     * Unhides the toolbar, then asks the toolbar listener to refresh itself from this fragment's
     * IToolbar getters.
     */
    private void initToolbar() {
        mFragmentInteractionListener.hideToolbar(false);
        mToolbarInteractionListener.updateToolbar(this, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page changes before a download finishes are ignored because the list is still null. Each
        // selected page sends its category key to analytics as a page visit.
        if (mVehicleCategory != null) {

            if (mVehicleCategory.get(position) != null) {
                AnalyticsHelper.getInstance().sendPageVisited(mVehicleCategory.get(position).getKey());
                Utility.debug(TAG," getKey "+mVehicleCategory.get(position).getKey());
                Utility.debug(TAG," onPageSelected "+position);
                Utility.debug(TAG," mContext "+mContext);
                if(mContext instanceof HomeActivity){
                    View shared_view = ((HomeActivity) mContext).findViewById(R.id.header_share_icon);
                    shared_view.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(type) && type!=null &&(type.equalsIgnoreCase("new-car")||
                            type.equalsIgnoreCase("usedcar"))) {
                        ((HomeActivity)mContext).setCarHomeScreenVisible(true);
                    }
                }
            }
        }
    }
    @Override
   public void onPageScrollStateChanged(int state) {
   }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Utility.debug(TAG," onAttach type "+type);
        // Stored before onCreate runs, so later callbacks can check whether the host is
        // HomeActivity.
        mContext = context;
    }

}
