/*
 * Checks that the upcoming cars list asks for one month per request and fetches the next month
 * when the list is too short to scroll or is scrolled to its end. The test opens link 3 of the car
 * screen and waits for four rows from three month requests. It then scrolls in steps until a fifth
 * row from a fourth month arrives. months lists the month parameter of each recorded upcoming-car
 * request in order, so the checks cover both the order of the months and that none was asked for
 * twice.
 */
package com.velvino.auto.newvehicles;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.ui.NewVehicleFragment;
import com.velvino.auto.newvehicles.ui.UpcomingVehiclesFragment;
import com.velvino.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Upcoming cars from the cars tab's link: month by month, the next month at the list's end. */
@RunWith(RobolectricTestRunner.class)
public class UpcomingTest {

    @Before
    public void freshFilters() {
        VehiclesTestSupport.forgetFilters();
    }

    @Test
    public void upcomingLinkListsTheMonthsInTurnAndTheNextAtTheEnd() {
        HomeActivity home = VehiclesTestSupport.drawer("car");
        // Requests from start-up and the drawer are dropped, so months() sees only the requests of
        // this list.
        AppTestSupport.server().clearRequests();
        NewVehicleFragment tab = VehiclesTestSupport.newVehicleTab(home);
        RecyclerView links = tab.getView().findViewById(R.id.links);
        VehiclesTestSupport.rows(links, 7);
        UpcomingVehiclesFragment upcoming = VehiclesTestSupport.openLink(tab, 3, UpcomingVehiclesFragment.class);
        RecyclerView list = upcoming.getView().findViewById(R.id.upcoming_cars);

        // September has one car and October two: too few to scroll, so November follows at once.
        AppTestSupport.waitFor("three months", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // Settling after four rows lets any further request run, so the month list below shows
        // December was not yet asked for.
        AppTestSupport.settle();
        assertEquals(List.of("2025-09", "2025-10", "2025-11"), months());
        assertEquals("Ravel Terra", VehiclesTestSupport.text(list, 0, R.id.vehicle_name));
        // The row's max_mileage and place views carry the month and the price label for upcoming
        // cars.
        assertEquals("Sep 2025", VehiclesTestSupport.text(list, 0, R.id.max_mileage));
        assertEquals("Expected price", VehiclesTestSupport.text(list, 0, R.id.place));
        assertEquals("Tessin Sprint", VehiclesTestSupport.text(list, 3, R.id.vehicle_name));

        // Starting from the top makes the later scroll steps reach the end as a user's scrolling
        // would.
        list.scrollToPosition(0);
        AppTestSupport.frames();
        // Each poll scrolls 400 pixels down; once the end is reached the list asks for December
        // and a fifth row appears.
        AppTestSupport.waitFor("December at the end", () -> {
            list.scrollBy(0, 400);
            return list.getAdapter().getItemCount() == 5;
        });
        assertEquals("Corvale GT Sport", VehiclesTestSupport.text(list, 4, R.id.vehicle_name));
        assertEquals(List.of("2025-09", "2025-10", "2025-11", "2025-12"), months());
    }

    /**
     * Months come out in the order the server recorded the requests.
     */
    private static List<String> months() {
        List<String> months = new ArrayList<>();
        for (ContentServer.Request r : AppTestSupport.server().requestsTo("/native/upcoming-car")) {
            months.add(r.param("month"));
        }
        return months;
    }
}
