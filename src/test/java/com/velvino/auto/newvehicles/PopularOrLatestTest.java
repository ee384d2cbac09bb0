/*
 * Checks the popular list opened from the car screen's links, its one-category filter, and that
 * the filter leaves the screen usable when offline. openPopular reaches the list from the drawer's
 * car entry and returns only once all seven rows show. openCategories taps the filter and waits
 * until its spinner reads "All" and the progress overlay is gone. lastFilter reads the filter
 * parameter of the newest popular-vehicles request recorded by the test server, showing what the
 * screen asked for rather than what it drew. Setup clears the singleton filter state, which would
 * otherwise carry a picked category into the next test.
 */
package com.velvino.auto.newvehicles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.ui.NewVehicleFragment;
import com.velvino.auto.newvehicles.ui.PopularOrLatestFilterFragment;
import com.velvino.auto.newvehicles.ui.PopularOrLatestVehiclesFragment;
import com.velvino.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Popular cars from the cars tab's link, and its one-category filter. */
@RunWith(RobolectricTestRunner.class)
public class PopularOrLatestTest {

    /**
     * Without this, a category picked in one test would become the default of the next, since the
     * filter choice lives in a singleton.
     */
    @Before
    public void freshFilters() {
        VehiclesTestSupport.forgetFilters();
    }

    @Test
    public void popularLinkListsCarsByPopularityAndFiltersOneCategory() {
        HomeActivity home = VehiclesTestSupport.drawer("car");
        PopularOrLatestVehiclesFragment popular = openPopular(home);
        RecyclerView list = popular.getView().findViewById(R.id.popular_cars);
        TextView count = popular.getView().findViewById(R.id.num_vehicles);
        // The count text is checked alongside the rows because later the filtered reload is
        // detected by this text changing.
        assertEquals("Showing 7 Car models", count.getText().toString());
        assertEquals("Arden Vista", VehiclesTestSupport.text(list, 0, R.id.vehicle_name));
        assertEquals("Pelham Mini", VehiclesTestSupport.text(list, 1, R.id.vehicle_name));
        assertEquals("Corvale Ion", VehiclesTestSupport.text(list, 6, R.id.vehicle_name));

        // The category shown by default is the one applied.
        openCategories(home, popular).findViewById(R.id.filter_btn).performClick();
        // Applying "All" leaves the rows as they were, so the newest request's filter parameter is
        // the only sign that the apply went through.
        AppTestSupport.waitFor("the list for all", () -> "all".equals(lastFilter()));
        // Lets the reload finish so that reopening the filter does not race the list update.
        AppTestSupport.settle();
        // Applying closes the filter, so it is opened a second time to pick a category.
        View filter = openCategories(home, popular);
        TextView category = filter.findViewById(R.id.category_spinner);
        // pick reaches the spinner's drop-down through reflection; row 2 is SUV, as the next line
        // checks.
        VehiclesTestSupport.pick(category, 2);
        assertEquals("SUV", category.getText().toString());
        filter.findViewById(R.id.filter_btn).performClick();

        // The count text changes only when the filtered response has been bound, so it is a safe
        // point to start reading rows.
        AppTestSupport.waitFor("the SUVs", () -> count.getText().toString().equals("Showing 2 Car models"));
        VehiclesTestSupport.rows(list, 2);
        assertEquals("Arden Vista", VehiclesTestSupport.text(list, 0, R.id.vehicle_name));
        assertEquals("Tessin Rover", VehiclesTestSupport.text(list, 1, R.id.vehicle_name));
        // The server receives the lowercase key "suv" while the spinner shows "SUV".
        assertEquals("suv", lastFilter());
    }

    /** Taps the list's filter and returns the filter's view once its categories arrived and it shows "All". */
    private static View openCategories(HomeActivity home, PopularOrLatestVehiclesFragment popular) {
        // The filter opens in the activity's dialog container, so it is found on the activity's
        // fragment manager rather than the tab's child manager.
        popular.getView().findViewById(R.id.filter).performClick();
        View filter = VehiclesTestSupport.fragmentIn(home.getSupportFragmentManager(),
                R.id.dialog_container_base, PopularOrLatestFilterFragment.class).getView();
        TextView category = filter.findViewById(R.id.category_spinner);
        View progress = home.findViewById(R.id.progressbar_layout);
        // Both conditions matter: the spinner text shows the categories are bound, and the hidden
        // overlay shows loading has ended, so later taps are not swallowed.
        AppTestSupport.waitFor("the categories", () -> "All".equals(category.getText().toString())
                && progress.getVisibility() == View.GONE);
        return filter;
    }

    /** The filter of the last popular list asked for. */
    private static String lastFilter() {
        List<ContentServer.Request> requests = AppTestSupport.server().requestsTo("/native/popular-vehicles");
        // Takes the last recorded request; with none recorded get(-1) throws and the test fails.
        return requests.get(requests.size() - 1).param("filter");
    }

    @Test
    public void offlineFilterShowsTheToastAndLeavesTheScreenUnblocked() {
        HomeActivity home = VehiclesTestSupport.drawer("car");
        PopularOrLatestVehiclesFragment popular = openPopular(home);
        // Baseline before going offline, so the final check shows the overlay was not left up by
        // the failed load.
        assertEquals(View.GONE, home.findViewById(R.id.progressbar_layout).getVisibility());

        // With no active network the app's connectivity check sees the device as offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        popular.getView().findViewById(R.id.filter).performClick();
        VehiclesTestSupport.fragmentIn(home.getSupportFragmentManager(),
                R.id.dialog_container_base, PopularOrLatestFilterFragment.class);
        // Gives the filter's load attempt time to run and post its toast.
        AppTestSupport.settle();
        assertEquals(home.getString(R.string.please_check_internet_connection), ShadowToast.getTextOfLatestToast());
        // The overlay is hidden again after the failure, so the screen still takes touches.
        assertEquals(View.GONE, home.findViewById(R.id.progressbar_layout).getVisibility());
    }

    /** Taps the car screen's Popular link and returns the list once its 7 cars show. */
    private static PopularOrLatestVehiclesFragment openPopular(HomeActivity home) {
        NewVehicleFragment tab = VehiclesTestSupport.newVehicleTab(home);
        RecyclerView links = tab.getView().findViewById(R.id.links);
        // The car screen shows seven links; position 1 is checked to be Popular before tapping, so
        // a reordered list fails here rather than later.
        VehiclesTestSupport.rows(links, 7);
        assertEquals("Popular", VehiclesTestSupport.text(links, 1, R.id.navigation_items_text));
        PopularOrLatestVehiclesFragment popular = VehiclesTestSupport.openLink(tab, 1, PopularOrLatestVehiclesFragment.class);
        // Callers start from a fully loaded list of seven cars.
        VehiclesTestSupport.rows((RecyclerView) popular.getView().findViewById(R.id.popular_cars), 7);
        return popular;
    }
}
