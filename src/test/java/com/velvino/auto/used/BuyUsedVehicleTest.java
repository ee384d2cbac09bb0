/*
 * Robolectric tests of the buy-used list in two hosts. @Before clears the saved used filters, so
 * one test's choices do not change the next test's requests. The first test loads pages by
 * scrolling, saves a favourite, checks that the list survives a pause and resume and that a new
 * launch shows the favourite, then sorts and checks the sort sent to the server. The other two
 * open the list for a city from a home link and check the rows, the header and the empty state.
 */
package com.velvino.auto.used;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.newvehicles.ui.SortFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Buy used: the list from the link's address with its pages, favourites and sort. */
@RunWith(RobolectricTestRunner.class)
public class BuyUsedVehicleTest {

    @Before
    public void forgetFilters() {
        UsedTestSupport.forgetUsedFilters();
    }

    @Test
    public void listPagesKeepsFavouritesThroughAResumeAndSorts() {
        Intent intent = UsedTestSupport.buyUsedCars();
        // A controller is kept, not AppTestSupport.launch, so the same activity instance can be
        // paused and resumed later.
        ActivityController<CarDetailActivity> controller = Robolectric.buildActivity(CarDetailActivity.class, intent).setup();
        CarDetailActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.used_vehicle);
        // Per the wait's label, 8 rows are two pages, four rows each, while the header counts all
        // 10 cars; the remaining 2 arrive with the last page.
        AppTestSupport.waitFor("two pages", () -> UsedTestSupport.rows(list) == 8);
        assertEquals("Showing 10 car model(s)", text(activity, R.id.num_cars));
        // Scrolling to the last loaded row makes the list ask for the next page, bringing 8 rows
        // up to 10.
        list.scrollToPosition(7);
        AppTestSupport.waitFor("the last page", () -> UsedTestSupport.rows(list) == 10);

        // Bookmarks the second row, index 1, by tapping its unpressed bookmark icon.
        AppTestSupport.tapRow(list, 1, R.id.bookmark_unpressed);
        AppTestSupport.settle();
        // The list keeps its 10 rows through a pause and resume, so a resume must neither drop the
        // loaded pages nor add them twice.
        controller.pause().resume();
        AppTestSupport.settle();
        assertEquals(10, UsedTestSupport.rows(list));

        // A second activity from the same intent loads the list afresh, so a bookmark it shows
        // must have been saved, not kept in the first list's rows.
        CarDetailActivity again = AppTestSupport.launch(CarDetailActivity.class, intent);
        RecyclerView listAgain = again.findViewById(R.id.used_vehicle);
        AppTestSupport.waitFor("the list again", () -> UsedTestSupport.rows(listAgain) >= 4);
        // frames lets the rows bind before the bookmark icons are read.
        AppTestSupport.frames();
        assertEquals(View.GONE, row(listAgain, 0).findViewById(R.id.bookmark_pressed).getVisibility());
        assertEquals(View.VISIBLE, row(listAgain, 1).findViewById(R.id.bookmark_pressed).getVisibility());

        activity.findViewById(R.id.toolbar_sort).performClick();
        AppTestSupport.waitFor("the sort options", () -> {
            SortFragment sort = AppTestSupport.find(activity.getSupportFragmentManager(), SortFragment.class);
            return sort != null && sort.getView() != null;
        });
        View sort = AppTestSupport.find(activity.getSupportFragmentManager(), SortFragment.class).getView();
        // Sort options are found by tag; "price_desc" is also the value expected in the request.
        sort.findViewWithTag("price_desc").performClick();
        sort.findViewById(R.id.apply).performClick();
        // name returns null while the first row is not yet bound, so the wait keeps polling
        // instead of throwing.
        AppTestSupport.waitFor("the dearest first", () -> UsedTestSupport.rows(list) > 0
                && "2020 Ravel Terra AT".equals(name(list, 0)));
        // Only the latest request to /native/used-car is checked, because earlier ones were made
        // before the sort was applied.
        assertEquals("price_desc", AppTestSupport.server().requestsTo("/native/used-car")
                .get(AppTestSupport.server().requestsTo("/native/used-car").size() - 1).param("sort"));
    }

    @Test
    public void homeLinkListsTheCarsOfItsCity() {
        // The intent carries type 101, the list address, a parameter named "city" with the value
        // "mumbai", and the header title.
        Intent intent = HomeDetailActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 101,
                AppTestSupport.server().abs("/native/used-car"), "city", "mumbai", "Used Cars in Mumbai");
        HomeDetailActivity activity = AppTestSupport.launch(HomeDetailActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.used_vehicle);
        AppTestSupport.waitFor("the Mumbai cars", () -> UsedTestSupport.rows(list) == 4);
        assertEquals("Showing 4 car model(s)", text(activity, R.id.num_cars));
        assertEquals("Used Cars in Mumbai", text(activity, R.id.header_title_tv).trim());
        // In this host the list's filter button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_filter).getVisibility());
        AppTestSupport.frames();
        assertEquals("Andheri, Mumbai", ((TextView) row(list, 0).findViewById(R.id.used_car_location)).getText().toString());
    }

    @Test
    public void aCityWithoutCarsSaysSo() {
        // A city for which the server returns no cars shows the empty message in place of the
        // list.
        Intent intent = HomeDetailActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 101,
                AppTestSupport.server().abs("/native/used-car"), "city", "kohima", "Used Cars in Kohima");
        HomeDetailActivity activity = AppTestSupport.launch(HomeDetailActivity.class, intent);
        TextView empty = activity.findViewById(R.id.textViewEmptyList);
        AppTestSupport.waitFor("the empty list", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No matching cars available for your search, please expand your search criteria", empty.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.used_vehicle).getVisibility());
    }

    /**
     * The row is scrolled into view and the frames run first, because
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppTestSupport.frames();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns null instead of throwing when the row has no holder yet, so callers can poll with
     * it.
     */
    private static String name(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.vehicle_name)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
