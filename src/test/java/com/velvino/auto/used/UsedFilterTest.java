/*
 * Robolectric tests of the filter fragment, FindNewFilterFragmentNew, opened from the filter
 * button of a used list. openFilter taps the button and waits until the Owner section exists,
 * checkBoxTitles reads the titles of the CheckBoxTypeFragment children, and tick clicks a row's
 * check box in the section with a given title. The tests check that a city and an owner change the
 * list request, that the used-bike filter keeps its own saved state apart from the car filter, and
 * that a failed city lookup hides the progress. @Before clears the saved used filters first.
 */
package com.velvino.auto.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.FilterStateManager;
import com.velvino.auto.newvehicles.dto.LocationResponse;
import com.velvino.auto.newvehicles.ui.CheckBoxTypeFragment;
import com.velvino.auto.newvehicles.ui.FindNewFilterFragmentNew;
import com.velvino.auto.newvehicles.widget.CustomAutoCompleteView;
import com.velvino.auto.usedvehicles.ui.BuyUsedVehicleFragment;
import com.velvino.auto.usedvehicles.ui.UsedVehicleHomeFragment;
import com.velvino.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The used cars and bikes filter (buy used list's filter button): sections, city box, apply, slots. */
@RunWith(RobolectricTestRunner.class)
public class UsedFilterTest {

    @Before
    public void forgetFilters() {
        UsedTestSupport.forgetUsedFilters();
    }

    @Test
    public void cityAndOwnerReloadTheList() {
        CarDetailActivity activity = AppTestSupport.launch(CarDetailActivity.class, UsedTestSupport.buyUsedCars());
        RecyclerView list = activity.findViewById(R.id.used_vehicle);
        AppTestSupport.waitFor("the used cars", () -> UsedTestSupport.rows(list) >= 4);
        View filter = openFilter(activity, activity.getWindow().getDecorView());
        // The car filter shows these four check box sections, in this order.
        assertEquals("[Fuel, Body type, Owner, Seller]", checkBoxTitles(activity).toString());
        assertNotNull(filter.findViewById(1117));
        assertNotNull(filter.findViewById(1118));
        // The car filter shows the city box.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.location_frame).getVisibility());

        CustomAutoCompleteView city = filter.findViewById(R.id.city_autocomplete_view);
        // The box fills itself with a default city once loaded; the test waits for that so its own
        // text comes afterwards.
        AppTestSupport.waitFor("the default city", () -> "New Delhi".equals(city.getText().toString()));
        city.setText("Pun");
        // "Pun" must narrow the server's suggestions to exactly one, Pune, before a suggestion is
        // picked.
        AppTestSupport.waitFor("the city suggestions", () -> city.getAdapter() != null && city.getAdapter().getCount() == 1
                && "Pune".equals(((LocationResponse) city.getAdapter().getItem(0)).getCity()));
        // Showing the drop-down, running frames and completing at selection 0 picks the suggestion
        // the way a tap on it would, which sets the city the filter sends.
        city.showDropDown();
        AppTestSupport.frames();
        city.setListSelection(0);
        city.performCompletion();
        tick(activity, "Owner", 0);
        filter.findViewById(R.id.apply_btn).performClick();

        AppTestSupport.waitFor("the filtered list", () -> "Showing 1 car model(s)".equals(
                ((TextView) activity.findViewById(R.id.num_cars)).getText().toString()));
        assertEquals(1, UsedTestSupport.rows(list));
        List<ContentServer.Request> asked = AppTestSupport.server().requestsTo("/native/used-car");
        ContentServer.Request last = asked.get(asked.size() - 1);
        // The city goes out as the value the lookup returned for Pune, "4", and not as its name.
        assertEquals("4", last.param("filter[city]"));
        // The owner is sent as a repeated array parameter; all() gathers every value, here just
        // the first row's 1.
        assertEquals("[1]", last.all("filter[owner][]").toString());
    }

    @Test
    public void usedBikeFilterKeepsToItsOwnSlots() {
        // Section 2 of the home screen is the used section, which, per the test name and the "bike
        // model(s)" header, lists bikes.
        HomeActivity home = UsedTestSupport.openSection(2);
        // The list fragment sits inside UsedVehicleHomeFragment's child manager, and either may be
        // missing at first, so each lookup is null-checked before rows are counted.
        AppTestSupport.waitFor("the used bikes list", () -> {
            UsedVehicleHomeFragment used = AppTestSupport.find(home.getSupportFragmentManager(), UsedVehicleHomeFragment.class);
            BuyUsedVehicleFragment buy = used == null ? null : AppTestSupport.find(used.getChildFragmentManager(), BuyUsedVehicleFragment.class);
            return buy != null && buy.getView() != null && UsedTestSupport.rows(buy.getView().findViewById(R.id.used_vehicle)) > 0;
        });
        UsedVehicleHomeFragment used = AppTestSupport.find(home.getSupportFragmentManager(), UsedVehicleHomeFragment.class);
        View bikes = AppTestSupport.find(used.getChildFragmentManager(), BuyUsedVehicleFragment.class).getView();
        // The filter button is found in the bikes fragment's view, while the filter fragment
        // itself is looked up in the home activity's manager.
        View filter = openFilter(home, bikes);
        tick(home, "Owner", 0);
        filter.findViewById(R.id.apply_btn).performClick();
        AppTestSupport.waitFor("the first owner bikes", () -> "Showing 3 bike model(s)".equals(
                ((TextView) bikes.findViewById(R.id.num_cars)).getText().toString()));

        CarDetailActivity cars = AppTestSupport.launch(CarDetailActivity.class, UsedTestSupport.buyUsedCars());
        AppTestSupport.waitFor("the used cars", () -> UsedTestSupport.rows(cars.findViewById(R.id.used_vehicle)) >= 4);
        View carFilter = openFilter(cars, cars.getWindow().getDecorView());
        assertTrue(checkBoxTitles(cars).contains("Body type"));
        // Clearing the car filter must not touch the bike slots that the assertions below read.
        carFilter.findViewById(R.id.clear_all_btn).performClick();
        AppTestSupport.settle();
        assertNotNull(FilterStateManager.getInstance().getMakeAndModelMapUsedBikes());
        // The bike filter key still holds the owner choice applied earlier, which shows that the
        // car filter's clear left it alone.
        assertEquals("filter%5Bowner%5D%5B%5D=1", FilterStateManager.getInstance().getFilterKeyForUsedBike());
    }

    @Test
    public void failedCityLookupHidesTheProgress() {
        CarDetailActivity activity = AppTestSupport.launch(CarDetailActivity.class, UsedTestSupport.buyUsedCars());
        AppTestSupport.waitFor("the used cars", () -> UsedTestSupport.rows(activity.findViewById(R.id.used_vehicle)) >= 4);
        CustomAutoCompleteView city = openFilter(activity, activity.getWindow().getDecorView()).findViewById(R.id.city_autocomplete_view);
        AppTestSupport.waitFor("the default city", () -> "New Delhi".equals(city.getText().toString()));
        AppTestSupport.settle();
        // The server is stopped so the city lookup fails; finally calls server() again even when
        // the assertion fails.
        AppTestSupport.server().stop();
        try {
            // Typing into the city box starts a lookup that now fails, and the progress layout
            // must still end up GONE.
            city.setText("Mum");
            AppTestSupport.settle();
            assertEquals(View.GONE, activity.findViewById(R.id.progressbar_layout).getVisibility());
        } finally {
            AppTestSupport.server();
        }
    }

    /** Taps the list's filter button and waits for the filter's sections; returns the filter's view. */
    private static View openFilter(FragmentActivity activity, View list) {
        // list is the view that holds the filter button: the decor view for an activity, or the
        // bikes fragment's view.
        list.findViewById(R.id.toolbar_filter).performClick();
        AppTestSupport.waitFor("the filter sections", () -> checkBoxTitles(activity).contains("Owner"));
        // frames lets the filter's views lay out before its view is returned.
        AppTestSupport.frames();
        return AppTestSupport.find(activity.getSupportFragmentManager(), FindNewFilterFragmentNew.class).getView();
    }

    /** The titles of the filter's check box sections, in order. */
    private static List<String> checkBoxTitles(FragmentActivity activity) {
        List<String> titles = new ArrayList<>();
        FindNewFilterFragmentNew filter = AppTestSupport.find(activity.getSupportFragmentManager(), FindNewFilterFragmentNew.class);
        // The filter may be missing or not yet added while a wait polls, so an empty list is
        // returned and contains() gives false.
        if (filter != null && filter.isAdded()) {
            for (Fragment f : filter.getChildFragmentManager().getFragments()) {
                if (f instanceof CheckBoxTypeFragment && f.getView() != null) {
                    titles.add(((TextView) f.getView().findViewById(R.id.title)).getText().toString());
                }
            }
        }
        return titles;
    }

    /** Ticks the check box of the row in the filter's section with the title. */
    private static void tick(FragmentActivity activity, String section, int row) {
        FindNewFilterFragmentNew filter = AppTestSupport.find(activity.getSupportFragmentManager(), FindNewFilterFragmentNew.class);
        for (Fragment f : filter.getChildFragmentManager().getFragments()) {
            // A section is matched by the text of its title view, so a renamed title sends the
            // loop on to the AssertionError.
            if (f instanceof CheckBoxTypeFragment && section.equals(((TextView) f.getView().findViewById(R.id.title)).getText().toString())) {
                LinearLayout rows = f.getView().findViewById(R.id.checkBoxContainer);
                // row is the child index in the section's container; its chkSelected box is
                // clicked as a tap would.
                rows.getChildAt(row).findViewById(R.id.chkSelected).performClick();
                return;
            }
        }
        throw new AssertionError("no section " + section);
    }
}
