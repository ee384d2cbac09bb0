/*
 * Robolectric test of the buy new cars list, launched through CarDetailActivity with the same
 * bundle the home screen's tools pass. The single test first checks the count line, the row texts
 * and how many /native/new-vehicles requests were behind seven rows. It then bookmarks a row,
 * reopens the list to see the mark, and taps a row to check the car page intent. FilterTest reuses
 * the static open and intent helpers, and every test in both files starts by calling
 * VehiclesTestSupport.forgetFilters.
 */
package com.velvino.auto.newvehicles;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Buy new cars, opened as the home screen's tools open it (CarDetailActivity type 113). */
@RunWith(RobolectricTestRunner.class)
public class BuyNewVehiclesTest {

    @Before
    public void freshFilters() {
        VehiclesTestSupport.forgetFilters();
    }

    @Test
    public void buyNewListPagesMarksFavouritesAndOpensACar() {
        // Emptying the recorded requests first makes the count of three checked below belong to
        // this list alone.
        AppTestSupport.server().clearRequests();
        CarDetailActivity first = open();
        RecyclerView list = first.findViewById(R.id.new_cars);
        VehiclesTestSupport.rows(list, 7);
        assertEquals("Showing 7 Car models", ((TextView) first.findViewById(R.id.num_cars)).getText().toString());
        assertEquals("Arden Vista", VehiclesTestSupport.text(list, 0, R.id.vehicle_name));
        assertEquals("Rs. 9.50 Lakh", VehiclesTestSupport.text(list, 0, R.id.min_price));
        assertEquals(" - 14.20 Lakh", VehiclesTestSupport.text(list, 0, R.id.max_price));
        assertEquals("Tessin Rover", VehiclesTestSupport.text(list, 5, R.id.vehicle_name));
        // Seven models took three list requests, so the list loads in pages and row 5 does not
        // come from the first response.
        assertEquals(3, AppTestSupport.server().requestsTo("/native/new-vehicles").size());

        // A bookmark on the second page is kept in the database and marked when the list opens again.
        VehiclesTestSupport.row(list, 5, R.id.bookmark_unpressed).performClick();
        // The click only starts the save; reopening before one favourite row exists in the
        // database could show the list unmarked.
        AppTestSupport.waitFor("the favourite stored", () -> favourites().size() == 1);
        CarDetailActivity again = open();
        RecyclerView marked = again.findViewById(R.id.new_cars);
        VehiclesTestSupport.rows(marked, 7);
        assertEquals(View.VISIBLE, VehiclesTestSupport.row(marked, 5, R.id.bookmark_pressed).getVisibility());
        assertEquals(View.GONE, VehiclesTestSupport.row(marked, 5, R.id.bookmark_unpressed).getVisibility());
        // Row 0 was never bookmarked, so its pressed icon must stay hidden; only row 5 carries the
        // mark.
        assertEquals(View.GONE, VehiclesTestSupport.row(marked, 0, R.id.bookmark_pressed).getVisibility());

        VehiclesTestSupport.row(marked, 0, R.id.view_container).performClick();
        Intent page = AppTestSupport.nextStarted(again);
        assertEquals(CarDetailActivity.class.getName(), page.getComponent().getClassName());
        // The row opens another CarDetailActivity, but with fragment type 100 instead of the
        // list's 113, and hands it the car's web page and name.
        assertEquals(100, page.getIntExtra("fragment_type", -1));
        assertEquals(AppTestSupport.server().abs("/web/cars/arden-vista"), page.getStringExtra("webview_url"));
        assertEquals("Arden Vista", page.getStringExtra("title"));
    }

    /** The buy new cars screen with the bundle the home screen's tools build. */
    static CarDetailActivity open() {
        return AppTestSupport.launch(CarDetailActivity.class, intent());
    }

    /** The intent of the buy new cars screen, with the bundle the home screen's tools build. */
    static Intent intent() {
        Bundle arguments = new Bundle();
        arguments.putSerializable("vehicle_type", Constants.VehicleType.CAR);
        // The URL points at the test server, whose recorded requests these tests count and
        // inspect.
        arguments.putString("webview_url", AppTestSupport.server().abs("/native/new-vehicles?type=car"));
        arguments.putBoolean("toolbar_status", true);
        arguments.putBoolean("sort_icon_status", true);
        return CarDetailActivity.getActivityIntent(RuntimeEnvironment.getApplication(), CarDetailActivity.FRAGMENT_BUY_NEW_CARS, arguments);
    }

    private static List<?> favourites() {
        // Reads all favourites synchronously; only the size is used, so the element type stays a
        // wildcard.
        return (List<?>) new QueryExecutor(RuntimeEnvironment.getApplication(),
                QueryProvider.getAllFavouriteQuery(null)).executeSynchronously();
    }
}
