/*
 * Supplies one pager page per VehicleCategory, using each category's label as the tab title and
 * creating its fragment on demand from the category key. The key is first turned into a small
 * identifier, then the identifier picks the fragment: new cars and new bikes share
 * NewVehicleFragment, used cars and used bikes share UsedVehicleHomeFragment. Any other key gets a
 * web view page built from the category's url.
 */
package com.velvino.auto.newvehicles.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velvino.auto.home.WebViewFragmentInside;
import com.velvino.auto.newvehicles.dto.VehicleCategory;
import com.velvino.auto.newvehicles.ui.NewVehicleFragment;
import com.velvino.auto.usedvehicles.ui.UsedVehicleHomeFragment;

import java.util.ArrayList;

/**
 * Pager adapter with one page per vehicle category
 */
public class VehiclePagerAdapter extends FragmentStatePagerAdapter {
    public static final int FRAGMENT_TYPE_WEB_VIEW = 100;
    public static final String NEW_BIKES_FRAGMENT = "new_bikes";
    public static final String NEW_CARS_FRAGMENT = "new_cars";
    public static final String SHOP_BIKES = "shop_bikes";
    public static final String USED_BIKES = "used_bikes";
    public static final String USED_CARS_FRAGMENT = "used_cars";
    private static final String TAG = VehiclePagerAdapter.class.getSimpleName();
    private Context mContext;
    private ArrayList<VehicleCategory> mVehicleCategory;

    public VehiclePagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<VehicleCategory> vehicleCategories) {
        super(fragmentManager);
        this.mContext = context;
        this.mVehicleCategory = vehicleCategories;
    }

    @Override
    public Fragment getItem(int position) {
        // Called by the pager whenever a page needs a fragment, and builds a new fragment on every
        // call.
        return getFragment(mVehicleCategory.get(position));
    }

    /**
     * Maps the category key to its fragment; unknown keys open the category url in a web view
     *
     * @param vehicleCategory
     * @return Fragment
     */
    private Fragment getFragment(VehicleCategory vehicleCategory) {
        String categoryType = vehicleCategory.getKey();
        int identifier = -1;
        // A null key would throw NullPointerException in this string switch.
        switch (categoryType) {
            case NEW_CARS_FRAGMENT:
                identifier = 0;
                break;
            case USED_CARS_FRAGMENT:
                identifier = 1;
                break;
            case NEW_BIKES_FRAGMENT:
                identifier = 2;
                break;
            case USED_BIKES:
                identifier = 3;
                break;
            default:
                identifier = -1;
                break;
        }
        // For example, the key "used_bikes" gives 3 and so UsedVehicleHomeFragment, while
        // "shop_bikes" matches no case, gives -1 and falls to the web view.
        switch (identifier) {
            case 0:
            case 2:
                return NewVehicleFragment.create(vehicleCategory);
            case 1:
            case 3:
                return UsedVehicleHomeFragment.create(vehicleCategory);
            default:
                // The category url is handed to the web view fragment; the other arguments are
                // fixed for every such page.
                return WebViewFragmentInside.getInstance(false, "", vehicleCategory.getUrl(), false);
        }
    }

    @Override
    public int getCount() {
        return mVehicleCategory.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tab titles come straight from the category labels, in list order.
        return mVehicleCategory.get(position).getLabel();
    }
}
