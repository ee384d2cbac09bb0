/*
 * Checks the sort sheet of the new cars list in CarDetailActivity, opened through
 * BuyNewVehiclesTest.open. openSort taps the sort button and waits for SortFragment's view,
 * returning the container that holds one row per option, each with a low and a high radio. pick
 * taps a radio and then apply, which reloads the list. last reads a parameter of the newest
 * new-vehicles request, so each sort is checked both in the rows shown and in the key sent to the
 * server.
 */
package com.velvino.auto.newvehicles;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.newvehicles.ui.SortFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sort sheet of buy new cars: the options of the list's first page, each way round. */
@RunWith(RobolectricTestRunner.class)
public class SortTest {

    /**
     * Clears sorts and filters an earlier test left in the FilterStateManager singleton.
     */
    @Before
    public void freshFilters() {
        VehiclesTestSupport.forgetFilters();
    }

    @Test
    public void sortSheetReloadsTheListHighToLowAndLowToHigh() {
        CarDetailActivity activity = BuyNewVehiclesTest.open();
        RecyclerView list = activity.findViewById(R.id.new_cars);
        // Seven rows before sorting, the same number both sorted lists are expected to reach.
        VehiclesTestSupport.rows(list, 7);

        LinearLayout options = openSort(activity);
        // Five options; rows 0 and 3 are read on their low and high sides to check the labels and
        // the direction text.
        assertEquals(5, options.getChildCount());
        assertEquals("Price", ((TextView) options.getChildAt(0).findViewById(R.id.label_text_low)).getText().toString());
        assertEquals("Low to high", ((TextView) options.getChildAt(0).findViewById(R.id.range_criteria_low)).getText().toString());
        assertEquals("Mileage", ((TextView) options.getChildAt(3).findViewById(R.id.label_text_high)).getText().toString());
        assertEquals("High to low", ((TextView) options.getChildAt(3).findViewById(R.id.range_criteria_high)).getText().toString());

        // The high radio of option 1 is the one that yields the price_desc key checked below.
        pick(activity, options.getChildAt(1).findViewById(R.id.radio_btn_high));
        // The reload is asynchronous; name returns null while the list is shorter, so this keeps
        // polling until the new first row appears.
        AppTestSupport.waitFor("the dearest first", () -> "Corvale Ion".equals(name(list, 0)));
        // Waiting for all seven again makes sure later pages of the sorted list have loaded before
        // the last row is read.
        VehiclesTestSupport.rows(list, 7);
        assertEquals("Tessin Rover", name(list, 1));
        assertEquals("Tessin 500", name(list, 6));
        assertEquals("price_desc", last("sort"));

        // Apply closes the sheet, so it is opened again for the second sort.
        pick(activity, openSort(activity).getChildAt(0).findViewById(R.id.radio_btn_low));
        AppTestSupport.waitFor("the cheapest first", () -> "Tessin 500".equals(name(list, 0)));
        VehiclesTestSupport.rows(list, 7);
        assertEquals("Corvale Ion", name(list, 6));
        assertEquals("price_asc", last("sort"));
    }

    private static LinearLayout openSort(CarDetailActivity activity) {
        activity.findViewById(R.id.sort).performClick();
        SortFragment sort = VehiclesTestSupport.fragmentIn(activity.getSupportFragmentManager(), R.id.linear_container, SortFragment.class);
        // The fragment can be attached before its view exists; waiting avoids reading a null view.
        AppTestSupport.waitFor("the sort sheet", () -> sort.getView() != null);
        return sort.getView().findViewById(R.id.sort_container);
    }

    private static void pick(CarDetailActivity activity, View radio) {
        radio.performClick();
        activity.findViewById(R.id.apply).performClick();
    }

    private static String name(RecyclerView list, int position) {
        // Returns null instead of failing when the position is past the end, which lets it serve
        // as a polling condition during a reload.
        return list.getAdapter().getItemCount() > position ? VehiclesTestSupport.text(list, position, R.id.vehicle_name) : null;
    }

    private static String last(String param) {
        java.util.List<com.velvino.server.ContentServer.Request> requests = AppTestSupport.server().requestsTo("/native/new-vehicles");
        // Fails with an exception if no new-vehicles request was recorded.
        return requests.get(requests.size() - 1).param(param);
    }
}
