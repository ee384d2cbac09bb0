/*
 * Supplies the three pages of a bike-selling steps pager, using the same StepsToSellCarFragment
 * pages and one-based numbering as the car version but with bike wording and icons.
 */
package com.velvino.auto.usedvehicles.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velvino.auto.R;
import com.velvino.auto.usedvehicles.ui.StepsToSellCarFragment;

public class SellVehicleAdapter extends FragmentStatePagerAdapter {
    public static final int FIRST_ITEM = 0;
    public static final int SECOND_ITEM = 1;
    public static final int THIRD_ITEM = 2;
    private Context mContext;

    public SellVehicleAdapter(FragmentManager fm, Context mContext) {
        super(fm);
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int position) {

        // Because this is a FragmentStatePagerAdapter, pages off screen may be destroyed and later
        // rebuilt by calling getItem again, so each position must be producible on demand.
        switch (position) {
            case FIRST_ITEM:
                return StepsToSellCarFragment.getInstance(FIRST_ITEM + 1, R.drawable.ic_doc_edit, "Fill your contact & Bike details", "We will help you with free online estimation");

            case SECOND_ITEM:
                return StepsToSellCarFragment.getInstance(SECOND_ITEM + 1, R.drawable.ic_inspection_sell_vehicle, "We will list your bike online", "Eligible bikes will also be shown to our dealer partners");

            case THIRD_ITEM:
                return StepsToSellCarFragment.getInstance(THIRD_ITEM + 1, R.drawable.ic_sell_car, mContext.getString(R.string.inspect_your_bike), "Get offers directly from genuine buyers");
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must agree with the three cases in getItem; a larger count would give the pager null for
        // the extra pages.
        return 3;
    }
}
