/*
 * Drives the app under Robolectric to check the new vehicles tab reached through the home screen's
 * bike tool. Each test starts the app, taps the tool card and waits for NewVehicleFragment. Lists
 * are read by position only after rows() has scrolled each one to its end, which is what makes it
 * load further pages. The first test covers the links, the nested latest list, the two-page
 * featured list with its request count, and where links and a featured row lead. The second checks
 * that coming back from a featured page rebuilds the tab without doubling any rows.
 */
package com.velvino.auto.newvehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.WebViewFragment;
import com.velvino.auto.home.WebViewFragmentInside;
import com.velvino.auto.newvehicles.ui.CompareCarsLandingFragment;
import com.velvino.auto.newvehicles.ui.NewVehicleFragment;
import com.velvino.auto.newvehicles.ui.PopularOrLatestVehiclesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The new vehicles tab, opened by the home screen's "latest bikes" tool: its links with the
 * tool's link preselected, the paged featured list, a featured item, links swapping the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NewVehicleTest {

    /**
     * Runs before every test because FilterStateManager is a singleton, so a filter or sort left
     * by an earlier test would change what this screen asks the server for.
     */
    @Before
    public void freshFilters() {
        VehiclesTestSupport.forgetFilters();
    }

    @Test
    public void latestBikesToolOpensTheNewBikesTabWithLatestSelectedAndTheFeaturedList() {
        HomeActivity home = AppTestSupport.startApp(null);
        // Requests from start-up are dropped here, so the featured request count checked later
        // covers only what the tab itself asked for.
        AppTestSupport.server().clearRequests();
        // The home screen builds its tools after start-up; clicking before the card exists would
        // hit a null view.
        AppTestSupport.waitFor("the home tools", () -> home.findViewById(R.id.cardViewBikes32) != null);
        home.findViewById(R.id.cardViewBikes32).performClick();
        NewVehicleFragment tab = VehiclesTestSupport.newVehicleTab(home);
        RecyclerView links = tab.getView().findViewById(R.id.links);
        // rows waits for exactly six links while scrolling to the end, then fails if the count
        // differs once things settle.
        VehiclesTestSupport.rows(links, 6);
        assertEquals("Latest", VehiclesTestSupport.text(links, 2, R.id.navigation_items_text));
        // Checks the highlight state as well as the label, since the tool is expected to preselect
        // this link and not just show it.
        assertTrue(VehiclesTestSupport.row(links, 2, R.id.navigation_items_text).isSelected());
        // The latest list is a child of the tab, so it is found through the tab's child fragment
        // manager, in the container below the links.
        PopularOrLatestVehiclesFragment latest = VehiclesTestSupport.fragmentIn(tab.getChildFragmentManager(),
                R.id.vehicle_detail_container, PopularOrLatestVehiclesFragment.class);
        RecyclerView latestList = latest.getView().findViewById(R.id.popular_cars);
        VehiclesTestSupport.rows(latestList, 6);
        assertEquals("Kestrel Trail 200", VehiclesTestSupport.text(latestList, 0, R.id.vehicle_name));
        assertEquals("Brava Bullet 500", VehiclesTestSupport.text(latestList, 5, R.id.vehicle_name));

        // Five bikes are rated 4.0 or more: three on the first page, two on the second.
        RecyclerView featured = tab.getView().findViewById(R.id.featured_items);
        // rows scrolls to the end while it waits, and that scroll is what asks for the second
        // page; without it the count would stop at three.
        VehiclesTestSupport.rows(featured, 5);
        assertEquals("Brava Cruiser 350", VehiclesTestSupport.text(featured, 0, R.id.vehicle_name));
        assertEquals("Brava Bullet 500", VehiclesTestSupport.text(featured, 4, R.id.vehicle_name));
        // Two requests, one per page, shows no third page was asked for once the second came back.
        assertEquals(2, AppTestSupport.server().requestsTo("/native/featured-vehicle").size());

        // Opening a link replaces the page below the links; the compare page learns it is for
        // bikes from its compare_type argument.
        CompareCarsLandingFragment compare = VehiclesTestSupport.openLink(tab, 4, CompareCarsLandingFragment.class);
        assertEquals("compare_bikes", compare.getArguments().getString("compare_type"));
        WebViewFragmentInside loan = VehiclesTestSupport.openLink(tab, 5, WebViewFragmentInside.class);
        assertEquals(AppTestSupport.server().abs("/web/bike-loan-emi"), loan.getArguments().getString("webview_url"));

        // A featured row opens its web page in the home screen's main container, not inside the
        // tab.
        VehiclesTestSupport.row(featured, 1, R.id.view_container).performClick();
        WebViewFragment page = VehiclesTestSupport.content(home, WebViewFragment.class);
        // Both the URL and the title are read from the fragment's arguments, so no web content has
        // to load for these checks.
        assertEquals(AppTestSupport.server().abs("/web/bikes/marlo-sprint-250"), page.getArguments().getString("webview_url"));
        assertEquals("Sprint 250", page.getArguments().getString("actionbar_title"));
    }

    @Test
    public void backFromAFeaturedPageShowsTheLinksAndFeaturedBikesOnce() {
        HomeActivity home = AppTestSupport.startApp(null);
        AppTestSupport.waitFor("the home tools", () -> home.findViewById(R.id.cardViewBikes32) != null);
        home.findViewById(R.id.cardViewBikes32).performClick();
        NewVehicleFragment tab = VehiclesTestSupport.newVehicleTab(home);
        VehiclesTestSupport.rows((RecyclerView) tab.getView().findViewById(R.id.links), 6);
        RecyclerView featured = tab.getView().findViewById(R.id.featured_items);
        VehiclesTestSupport.rows(featured, 5);
        VehiclesTestSupport.row(featured, 1, R.id.view_container).performClick();
        VehiclesTestSupport.content(home, WebViewFragment.class);

        // Popping synchronously brings the tab back with new views, so the lists are looked up
        // again below instead of reusing the old references.
        home.getSupportFragmentManager().popBackStackImmediate();
        NewVehicleFragment back = VehiclesTestSupport.newVehicleTab(home);
        RecyclerView links = back.getView().findViewById(R.id.links);
        // Waiting only for an adapter and then settling gives a second load time to append rows;
        // rows() would return as soon as it first saw six.
        AppTestSupport.waitFor("the links again", () -> links.getAdapter() != null);
        AppTestSupport.settle();
        // Exactly six after settling shows the links were not added a second time on return.
        assertEquals(6, links.getAdapter().getItemCount());
        RecyclerView featuredAgain = back.getView().findViewById(R.id.featured_items);
        // The same five bikes in the same order show the featured list was neither doubled nor
        // reordered by going back.
        VehiclesTestSupport.rows(featuredAgain, 5);
        assertEquals("Brava Cruiser 350", VehiclesTestSupport.text(featuredAgain, 0, R.id.vehicle_name));
        assertEquals("Brava Bullet 500", VehiclesTestSupport.text(featuredAgain, 4, R.id.vehicle_name));
    }
}
