/*
 * Robolectric test of the drawer's car entry. It opens HomeActivity on the car item, waits for
 * CarHomeFragment and for the pager's adapter, and then checks three tabs in order and the
 * fragment class behind the first two pages. It also checks the insurance page's web URL and that
 * the category request carried a density parameter.
 */
package com.velvino.auto.newvehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.WebViewFragmentInside;
import com.velvino.auto.newvehicles.ui.CarHomeFragment;
import com.velvino.auto.newvehicles.ui.NewVehicleFragment;
import com.velvino.auto.usedvehicles.ui.UsedVehicleHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's cars entry: the car categories as tabs, each with its screen. */
@RunWith(RobolectricTestRunner.class)
public class CarHomeTest {

    @Before
    public void freshFilters() {
        VehiclesTestSupport.forgetFilters();
    }

    @Test
    public void drawerCarsEntryShowsOneTabPerCategory() {
        HomeActivity home = VehiclesTestSupport.drawer("car");
        VehiclesTestSupport.content(home, CarHomeFragment.class);
        ViewPager pager = home.findViewById(R.id.new_car_pager);
        // Tabs are read only after the adapter is set, since the categories come from a server
        // request checked at the end.
        AppTestSupport.waitFor("the categories", () -> pager.getAdapter() != null);
        TabLayout tabs = home.findViewById(R.id.tabLayout_new_car);
        assertEquals(3, tabs.getTabCount());
        assertEquals("New Cars", tabs.getTabAt(0).getText().toString());
        assertEquals("Used Cars", tabs.getTabAt(1).getText().toString());
        assertEquals("Insurance", tabs.getTabAt(2).getText().toString());
        // getItem is called directly on the adapter to check which fragment type each position
        // produces.
        assertTrue(((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0) instanceof NewVehicleFragment);
        assertTrue(((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1) instanceof UsedVehicleHomeFragment);
        WebViewFragmentInside web = (WebViewFragmentInside) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(2);
        assertEquals(AppTestSupport.server().abs("/web/car-insurance"), web.getArguments().getString("webview_url"));
        // Only the parameter's presence is checked, not its value, so the test holds at any screen
        // density.
        assertTrue(AppTestSupport.server().requestsTo("/native/new-car-category").get(0).param("density") != null);
    }
}
