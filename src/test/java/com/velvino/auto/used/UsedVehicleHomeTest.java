/*
 * Robolectric tests that open a drawer section of the home screen, switch to its used tab, and
 * check the paged featured list, the row of links and what tapping each one opens. Each test
 * follows the same path. UsedTestSupport.openSection starts the app and picks the drawer entry,
 * then usedTab selects the second tab and waits for the UsedVehicleHomeFragment view. Rows are
 * then counted or tapped through AppTestSupport. The expected counts and titles are the content
 * the test server returns for cars and bikes.
 */
package com.velvino.auto.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.WebViewFragment;
import com.velvino.auto.home.WebViewFragmentInside;
import com.velvino.auto.usedvehicles.ui.BuyUsedVehicleFragment;
import com.velvino.auto.usedvehicles.ui.SellVehicleFragment;
import com.velvino.auto.usedvehicles.ui.UsedVehicleHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The used tab of the cars and bikes sections (drawer entries): links, paged list, items. */
@RunWith(RobolectricTestRunner.class)
public class UsedVehicleHomeTest {

    @Test
    public void usedCarsTabPagesItsListAndOpensLinksAndItems() {
        // Drawer position 1 is the cars section.
        HomeActivity home = UsedTestSupport.openSection(1);
        UsedVehicleHomeFragment used = usedTab(home);
        RecyclerView list = used.getView().findViewById(R.id.featured_items);
        // The list holds 8 rows after it first loads. Scrolling to position 7, the last loaded
        // row, makes it ask for more, and the wait below expects 10, so the last page adds 2 rows.
        AppTestSupport.waitFor("two pages of used cars", () -> UsedTestSupport.rows(list) == 8);
        list.scrollToPosition(7);
        AppTestSupport.waitFor("the last page", () -> UsedTestSupport.rows(list) == 10);
        RecyclerView links = used.getView().findViewById(R.id.links);
        // The tab has three links: index 0 opens the buy list and index 1 the sell page.
        assertEquals(3, UsedTestSupport.rows(links));
        // The first link (buy used cars) is opened with the tab.
        AppTestSupport.waitFor("the buy list", () -> AppTestSupport.find(used.getChildFragmentManager(), BuyUsedVehicleFragment.class) != null);

        // Tapping the second link shows a web page in the tab's child fragment manager, titled
        // with the sell key. Tapping the first link again brings the buy list back.
        AppTestSupport.tapRow(links, 1, R.id.navigation_items_text);
        WebViewFragmentInside sell = AppTestSupport.find(used.getChildFragmentManager(), WebViewFragmentInside.class);
        assertEquals("sell_used_cars", sell.getArguments().getString("actionbar_title"));
        AppTestSupport.tapRow(links, 0, R.id.navigation_items_text);
        assertTrue(AppTestSupport.find(used.getChildFragmentManager(), BuyUsedVehicleFragment.class) != null);

        // Row 9 is the last of the 10 rows, so it comes from the last page. Its tap opens a web
        // page in the activity's own fragment manager, not the tab's child manager, with the
        // vehicle's title and its page on the server.
        AppTestSupport.tapRow(list, 9, 0);
        WebViewFragment page = AppTestSupport.find(home.getSupportFragmentManager(), WebViewFragment.class);
        assertEquals("2020 Ravel Terra AT", page.getArguments().getString("actionbar_title"));
        assertEquals(AppTestSupport.server().abs("/web/used-cars/9010"), page.getArguments().getString("webview_url"));
    }

    @Test
    public void usedBikesTabOpensABikeAndTheSellFlow() {
        // Drawer position 2 is the bikes section, whose list reaches 5 rows without any scrolling.
        HomeActivity home = UsedTestSupport.openSection(2);
        UsedVehicleHomeFragment used = usedTab(home);
        RecyclerView list = used.getView().findViewById(R.id.featured_items);
        AppTestSupport.waitFor("the used bikes", () -> UsedTestSupport.rows(list) == 5);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out; row 0 is
        // on screen once the rows exist.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2019 Marlo Sprint 250", ((TextView) row.findViewById(R.id.vehicle_name)).getText().toString());

        RecyclerView links = used.getView().findViewById(R.id.links);
        // For bikes, the second link opens SellVehicleFragment instead of a web page.
        AppTestSupport.tapRow(links, 1, R.id.navigation_items_text);
        assertTrue(AppTestSupport.find(used.getChildFragmentManager(), SellVehicleFragment.class) != null);

        AppTestSupport.tapRow(list, 0, 0);
        WebViewFragment page = AppTestSupport.find(home.getSupportFragmentManager(), WebViewFragment.class);
        assertEquals("2019 Marlo Sprint 250", page.getArguments().getString("actionbar_title"));
    }

    /** Selects the section's second tab (used) and returns its fragment once its view exists. */
    private static UsedVehicleHomeFragment usedTab(HomeActivity home) {
        // The tab layout is filled after the section's view exists, so the test waits for a second
        // tab before it selects it.
        AppTestSupport.waitFor("the used tab", () -> {
            TabLayout tabs = home.findViewById(R.id.tabLayout_new_car);
            return tabs != null && tabs.getTabCount() > 1;
        });
        ((TabLayout) home.findViewById(R.id.tabLayout_new_car)).getTabAt(1).select();
        AppTestSupport.waitFor("the used fragment", () -> {
            UsedVehicleHomeFragment f = AppTestSupport.find(home.getSupportFragmentManager(), UsedVehicleHomeFragment.class);
            return f != null && f.getView() != null;
        });
        AppTestSupport.frames();
        // The fragment is looked up again because the wait's lambda only answers true or false and
        // cannot hand it back.
        return AppTestSupport.find(home.getSupportFragmentManager(), UsedVehicleHomeFragment.class);
    }
}
