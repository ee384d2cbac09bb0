/*
 * Robolectric tests of the filter sheet over the buy new list, opened through BuyNewVehiclesTest's
 * intent or a bike bundle. openFilter taps the filter icon and waits until the sheet shows the
 * expected number of sections, six for cars and five for bikes. Most tests then change sections by
 * index, watch the count on the APPLY button, and apply or clear. They then inspect the list and
 * the query parameters of the last /native/new-vehicles request, fetched by last(). Other cases
 * cover a sort followed by clearing, the location icon's geocoding service, Clear All while the
 * server is stopped, and a sheet restored after the activity is recreated.
 */
package com.velvino.auto.newvehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nex3z.flowlayout.FlowLayout;
import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.ui.views.CrystalRangeSeekbar;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.newvehicles.service.GeocodeAddressIntentService;
import com.velvino.auto.newvehicles.ui.FindNewFilterFragmentNew;
import com.velvino.auto.newvehicles.ui.MakeAndModelFragmentNew;
import com.velvino.auto.newvehicles.ui.SortFragment;
import com.velvino.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The filter sheet of buy new cars and bikes: its sections, the count on APPLY, apply, clear. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Before
    public void freshFilters() {
        VehiclesTestSupport.forgetFilters();
    }

    @Test
    public void filterSheetCountsTheChoicesAppliesThemAndClearsThem() {
        CarDetailActivity activity = BuyNewVehiclesTest.open();
        RecyclerView list = activity.findViewById(R.id.new_cars);
        VehiclesTestSupport.rows(list, 7);
        // For cars the six sections are used by index: 0 budget, 1 fuel, 2 body type, 4 mileage, 5
        // make and model.
        LinearLayout sections = openFilter(activity, 6);
        Button apply = activity.findViewById(R.id.apply_btn);
        assertEquals("APPLY", apply.getText().toString());
        assertEquals("Budget", text(sections.getChildAt(0), R.id.titleBudgetRange));

        ((EditText) sections.getChildAt(0).findViewById(R.id.editTextMinRange)).setText("10");
        // The count follows the typed minimum budget at once, before anything is applied.
        assertEquals("APPLY (1)", apply.getText().toString());
        LinearLayout fuels = sections.getChildAt(1).findViewById(R.id.checkBoxContainer);
        assertEquals(4, fuels.getChildCount());
        assertEquals("Diesel", text(fuels.getChildAt(1), R.id.itemName));
        fuels.getChildAt(1).findViewById(R.id.checkbox_parent).performClick();
        fuels.getChildAt(3).findViewById(R.id.checkbox_parent).performClick();
        // Two fuel ticks raise the count from 1 to 2, not 3, so the count is per section chosen,
        // not per box.
        assertEquals("APPLY (2)", apply.getText().toString());
        LinearLayout bodies = sections.getChildAt(2).findViewById(R.id.checkBoxContainer);
        assertEquals("SUV", text(bodies.getChildAt(1), R.id.itemName));
        bodies.getChildAt(1).findViewById(R.id.checkbox_parent).performClick();
        assertEquals("APPLY (3)", apply.getText().toString());

        CrystalRangeSeekbar mileage = sections.getChildAt(4).findViewById(R.id.rangebar_budget);
        assertEquals("14 Kmpl", text(sections.getChildAt(4), R.id.txt_budget_min_value));
        // The minimum thumb is moved a tenth of the track, which moves its label from 14 to 15
        // Kmpl and makes mileage the fourth counted choice.
        dragMinThumb(mileage, 0.1f);
        assertEquals("15 Kmpl", text(sections.getChildAt(4), R.id.txt_budget_min_value));
        assertEquals("APPLY (4)", apply.getText().toString());

        sections.getChildAt(5).findViewById(R.id.relativeLayoutSelectMakeModel).performClick();
        MakeAndModelFragmentNew makes = VehiclesTestSupport.fragmentIn(activity.getSupportFragmentManager(),
                R.id.dialog_container_base, MakeAndModelFragmentNew.class);
        ExpandableListView makeList = makes.getView().findViewById(R.id.expand_list_makemodle);
        // Four makes are listed; the first is expanded and frames are run so its model rows are
        // laid out before being read.
        assertEquals(4, makeList.getExpandableListAdapter().getGroupCount());
        makeList.expandGroup(0);
        AppTestSupport.frames();
        // ExpandableListView.getChildAt counts visible views, the expanded group's header
        // included, so index 2 is a model row under the first make.
        View vista = makeList.getChildAt(2);
        assertEquals("Vista", text(vista, R.id.lblListItem));
        vista.findViewById(R.id.lyt_parent_model_filter).performClick();
        makes.getView().findViewById(R.id.apply_btn).performClick();
        FlowLayout chips = sections.getChildAt(5).findViewById(R.id.flowLayout);
        assertEquals(1, chips.getChildCount());
        assertEquals("Arden Vista", text(chips.getChildAt(0), R.id.textViewCarName));
        assertEquals("APPLY (5)", apply.getText().toString());

        // Applying sends the choices to the server and replaces the list with the filtered result.
        apply.performClick();
        TextView count = activity.findViewById(R.id.num_cars);
        AppTestSupport.waitFor("the filtered list", () -> count.getText().toString().equals("Showing 1 Car models"));
        VehiclesTestSupport.rows(list, 1);
        assertEquals("Arden Vista", VehiclesTestSupport.text(list, 0, R.id.vehicle_name));
        assertEquals("Rs. 14.20 Lakh", VehiclesTestSupport.text(list, 0, R.id.min_price));
        ContentServer.Request filtered = last();
        // The budget text "10" goes out as 1000000, that is 10 × 100000, while the mileage goes
        // out as the label's 15.
        assertEquals("1000000", filtered.param("filter[min_price]"));
        // Fuel boxes 1 and 3 go out as diesel and petrol in one repeated parameter, and the chosen
        // model goes out by its id 501.
        assertEquals(List.of("diesel", "petrol"), filtered.all("filter[fuel][]"));
        assertEquals(List.of("suv"), filtered.all("filter[category][]"));
        assertEquals(List.of("501"), filtered.all("filter[model][]"));
        assertEquals("15", filtered.param("filter[min_mileage]"));

        // Open again: the choices are kept; Clear All drops them and the list reloads unfiltered.
        sections = openFilter(activity, 6);
        // The reopened sheet's APPLY button is found from the sections' root view, and its kept
        // count of 5 is awaited rather than read at once.
        Button again = sections.getRootView().findViewById(R.id.apply_btn);
        AppTestSupport.waitFor("the kept count", () -> again.getText().toString().equals("APPLY (5)"));
        sections.getRootView().findViewById(R.id.clear_all_btn).performClick();
        // Clear All both empties the choices and reloads the list, so the count line returns to
        // seven and the button loses its number.
        AppTestSupport.waitFor("the whole list", () -> count.getText().toString().equals("Showing 7 Car models"));
        AppTestSupport.waitFor("the cleared count", () -> again.getText().toString().equals("APPLY"));
        // The last request after clearing must carry no fuel parameter at all.
        assertEquals(null, last().param("filter[fuel][]"));
    }

    @Test
    public void storedFilterStaysOnTheLaterPages() {
        CarDetailActivity activity = BuyNewVehiclesTest.open();
        VehiclesTestSupport.rows(activity.findViewById(R.id.new_cars), 7);
        LinearLayout sections = openFilter(activity, 6);
        LinearLayout fuels = sections.getChildAt(1).findViewById(R.id.checkBoxContainer);
        fuels.getChildAt(1).findViewById(R.id.checkbox_parent).performClick();
        fuels.getChildAt(3).findViewById(R.id.checkbox_parent).performClick();
        activity.findViewById(R.id.apply_btn).performClick();
        TextView count = activity.findViewById(R.id.num_cars);
        // Diesel and petrol leave five of the seven models.
        AppTestSupport.waitFor("the filtered list", () -> count.getText().toString().equals("Showing 5 Car models"));

        // A new list of the same kind starts with the stored filter and keeps it for page 2.
        CarDetailActivity next = BuyNewVehiclesTest.open();
        RecyclerView list = next.findViewById(R.id.new_cars);
        // The second activity gets no taps on the sheet yet shows five rows, so the applied filter
        // is kept beyond the first screen.
        VehiclesTestSupport.rows(list, 5);
        assertEquals("Tessin Rover", VehiclesTestSupport.text(list, 4, R.id.vehicle_name));
        // The last request is page 2 and still carries both fuels, so the stored filter is sent
        // with later pages, not only the first.
        assertEquals("2", last().param("page"));
        assertEquals(List.of("diesel", "petrol"), last().all("filter[fuel][]"));
    }

    @Test
    public void emptyBikeResultShowsTheNoVehicleMessage() {
        Bundle arguments = new Bundle();
        arguments.putSerializable("vehicle_type", Constants.VehicleType.BIKE);
        arguments.putString("webview_url", AppTestSupport.server().abs("/native/new-vehicles?type=bike"));
        arguments.putBoolean("sort_icon_status", true);
        // A bike bundle without toolbar_status; bikes give six unfiltered rows and a sheet of five
        // sections.
        CarDetailActivity activity = VehiclesTestSupport.open(CarDetailActivity.FRAGMENT_BUY_NEW_CARS, arguments);
        RecyclerView list = activity.findViewById(R.id.new_cars);
        VehiclesTestSupport.rows(list, 6);
        LinearLayout sections = openFilter(activity, 5);
        ((EditText) sections.getChildAt(0).findViewById(R.id.editTextMinRange)).setText("200");
        LinearLayout types = sections.getChildAt(1).findViewById(R.id.checkBoxContainer);
        assertEquals("Scooter", text(types.getChildAt(3), R.id.itemName));
        // Scooter is box 3 of the bike type section; together with the budget it matches no bike.
        types.getChildAt(3).findViewById(R.id.checkbox_parent).performClick();
        activity.findViewById(R.id.apply_btn).performClick();

        TextView empty = activity.findViewById(R.id.textViewEmptyList);
        AppTestSupport.waitFor("the empty result", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No matching bikes available for your search, please expand your search criteria", empty.getText().toString());
        // An empty result hides the list, shows the bike wording of the empty message, and still
        // updates the count line to 0.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Showing 0 Bike models", ((TextView) activity.findViewById(R.id.num_cars)).getText().toString());
        assertEquals("200000", last().param("filter[min_price]"));
    }

    @Test
    public void locationIconLooksUpTheAddressAndHidesTheProgress() {
        Context context = RuntimeEnvironment.getApplication();
        // Permission, an enabled GPS provider and a simulated fix are all set before the activity
        // opens, so a location is at hand when the icon is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.61);
        here.setLongitude(77.21);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        CarDetailActivity activity = BuyNewVehiclesTest.open();
        VehiclesTestSupport.rows(activity.findViewById(R.id.new_cars), 7);
        openFilter(activity, 6);

        activity.findViewById(R.id.location_image).performClick();
        // settle lets the location work finish, so the progress layout is hidden and the service
        // start is recorded.
        AppTestSupport.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar_layout).getVisibility());
        Intent geocode = shadowOf(activity).getNextStartedService();
        assertEquals(GeocodeAddressIntentService.class.getName(), geocode.getComponent().getClassName());
        // The service receives the Location under the "address" extra; latitude 28.61 is compared
        // within 0.001.
        Location asked = geocode.getParcelableExtra("address");
        assertEquals(28.61, asked.getLatitude(), 0.001);
    }

    @Test
    public void clearingTheFilterAfterASortLoadsTheLaterPagesUnsortedToo() {
        CarDetailActivity activity = BuyNewVehiclesTest.open();
        RecyclerView list = activity.findViewById(R.id.new_cars);
        VehiclesTestSupport.rows(list, 7);
        activity.findViewById(R.id.sort).performClick();
        SortFragment sort = VehiclesTestSupport.fragmentIn(activity.getSupportFragmentManager(), R.id.linear_container, SortFragment.class);
        AppTestSupport.waitFor("the sort sheet", () -> sort.getView() != null);
        ((LinearLayout) sort.getView().findViewById(R.id.sort_container)).getChildAt(1).findViewById(R.id.radio_btn_high).performClick();
        activity.findViewById(R.id.apply).performClick();
        AppTestSupport.waitFor("the dearest first", () -> "Corvale Ion".equals(VehiclesTestSupport.text(list, 0, R.id.vehicle_name)));
        VehiclesTestSupport.rows(list, 7);

        // Clear All is tapped with no filter chosen, only the sort, and the list must reload from
        // page 1 in popularity order with Arden Vista first.
        openFilter(activity, 6).getRootView().findViewById(R.id.clear_all_btn).performClick();
        AppTestSupport.waitFor("page 1 by popularity", () -> "Arden Vista".equals(VehiclesTestSupport.text(list, 0, R.id.vehicle_name)));
        VehiclesTestSupport.rows(list, 7);
        // After the clear the seven rows come from pages 1 to 3 again, and page 3 must not carry
        // price_desc, so the sort is dropped for later pages too.
        assertEquals("3", last().param("page"));
        assertNotEquals("price_desc", last().param("sort"));
        Set<String> names = new HashSet<>();
        // Seven different names across the reloaded pages rule out duplicates from mixing sorted
        // and unsorted pages.
        for (int i = 0; i < 7; i++) {
            names.add(VehiclesTestSupport.text(list, i, R.id.vehicle_name));
        }
        assertEquals(7, names.size());
    }

    @Test
    public void clearAllBeforeTheSectionsArriveKeepsTheSheetOpen() {
        CarDetailActivity activity = BuyNewVehiclesTest.open();
        VehiclesTestSupport.rows(activity.findViewById(R.id.new_cars), 7);
        // With the server stopped the sheet's sections cannot load, so Clear All is tapped on a
        // sheet without them.
        AppTestSupport.server().stop();
        try {
            activity.findViewById(R.id.filter).performClick();
            FindNewFilterFragmentNew sheet = VehiclesTestSupport.fragmentIn(activity.getSupportFragmentManager(),
                    R.id.dialog_container_base, FindNewFilterFragmentNew.class);
            AppTestSupport.waitFor("the filter sheet", () -> sheet.getView() != null);
            AppTestSupport.settle();
            sheet.getView().findViewById(R.id.clear_all_btn).performClick();
            AppTestSupport.settle();
            // The sheet must still be attached after Clear All.
            assertTrue(sheet.isAdded());
        } finally {
            // Runs even when an assertion throws; its result is discarded, so only what the
            // accessor does by itself matters.
            AppTestSupport.server();
        }
    }

    @Test
    public void sheetRestoredAfterRecreateNeitherCrashesNorTellsTheGoneList() {
        // A controller is used instead of open so the activity can be recreated with the sheet
        // open.
        ActivityController<CarDetailActivity> controller = Robolectric.buildActivity(CarDetailActivity.class,
                BuyNewVehiclesTest.intent()).setup();
        VehiclesTestSupport.rows(controller.get().findViewById(R.id.new_cars), 7);
        LinearLayout before = openFilter(controller.get(), 6);
        ((LinearLayout) before.getChildAt(1).findViewById(R.id.checkBoxContainer)).getChildAt(1)
                .findViewById(R.id.checkbox_parent).performClick();

        // The ticked box and the budget's text are restored before the sheet has its sections again;
        // then Clear All on the restored sheet does not reach the destroyed list.
        controller.recreate();
        AppTestSupport.settle();
        // Requests are counted after recreation settles, so only what Clear All causes is compared
        // below.
        int requests = AppTestSupport.server().requestsTo("/native/new-vehicles").size();
        View sheet = VehiclesTestSupport.fragmentIn(controller.get().getSupportFragmentManager(),
                R.id.dialog_container_base, FindNewFilterFragmentNew.class).getView();
        sheet.findViewById(R.id.clear_all_btn).performClick();
        LinearLayout sections = sheet.findViewById(R.id.container);
        // Clear All on the restored sheet brings its six sections back, yet the request count
        // stays the same, so the destroyed list is not reloaded.
        AppTestSupport.waitFor("the sections again", () -> sections.getChildCount() == 6);
        assertEquals(requests, AppTestSupport.server().requestsTo("/native/new-vehicles").size());
    }

    /** Taps the list's filter icon and waits for the sheet's sections. */
    static LinearLayout openFilter(CarDetailActivity activity, int sections) {
        activity.findViewById(R.id.filter).performClick();
        FindNewFilterFragmentNew sheet = VehiclesTestSupport.fragmentIn(activity.getSupportFragmentManager(),
                R.id.dialog_container_base, FindNewFilterFragmentNew.class);
        AppTestSupport.waitFor("the filter sheet", () -> sheet.getView() != null);
        LinearLayout container = sheet.getView().findViewById(R.id.container);
        // Waiting for the last section to have children as well as for the count makes sure every
        // section is filled, not just added.
        AppTestSupport.waitFor("the filter sections", () -> container.getChildCount() == sections
                && ((android.view.ViewGroup) container.getChildAt(sections - 1)).getChildCount() > 0);
        // Frames are run so the sections are laid out; dragMinThumb needs the seekbar's measured
        // width.
        AppTestSupport.frames();
        return container;
    }

    private static void dragMinThumb(CrystalRangeSeekbar bar, float fraction) {
        // The track is taken to start one thumb radius of 10 dp inside the left padding; e.g. at
        // density 2, padding 0 and width 300, left is 20 and width is 300 - 40 = 260, so a
        // fraction of 0.1 moves 26 px.
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + radius;
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * radius;
        // A zero or negative width means the bar was not laid out, and the drag would move
        // nothing.
        assertTrue(width > 0);
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // Down at the track's start, a move, then up, 10 ms apart, form one complete drag of the
        // minimum thumb.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left, y, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, left + fraction * width, y, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, left + fraction * width, y, 0));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static ContentServer.Request last() {
        List<ContentServer.Request> requests = AppTestSupport.server().requestsTo("/native/new-vehicles");
        // The most recent list request; with none recorded, get(-1) throws
        // IndexOutOfBoundsException.
        return requests.get(requests.size() - 1);
    }
}
