/*
 * Tests favourites through the screens: bookmark toggles on search result rows, and
 * FavouriteListingActivity opened from the more dialog and from the bikes header. Rows come from
 * SearchResultTest's result screens, and stored reads the favourites table directly, so each tap
 * is checked against the database. The table is emptied before each test, and bookmarkThree stores
 * a new car, a used car and a new bike for the listing tests. A marked row shows bookmark_pressed
 * and hides bookmark_unpressed; an unmarked row does the reverse. The listing tests check the
 * sections per vehicle type, the empty screen, opening a tile, removing and restoring a bookmark,
 * and the result of the back button.
 */
package com.velvino.auto.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.base.MoreItemsDialogFragment;
import com.velvino.auto.common.dto.Favourite;
import com.velvino.auto.db.QueryExecutor;
import com.velvino.auto.db.QueryProvider;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.home.ui.FavouriteListingActivity;
import com.velvino.auto.search.SearchResultTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Favourites: bookmarking vehicles from the search result lists, and the favourites list opened
 * from the home header's bookmark and from the "more" dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void emptyFavourites() {
        AppTestSupport.server();
        // The content server helper runs first. Then every favourite is deleted, so each test
        // starts with none.
        new QueryExecutor(RuntimeEnvironment.getApplication(), QueryProvider.getDeleteAllQuery(null, (byte) 52))
                .executeSynchronously();
    }

    /** The stored favourites, as the app reads them. */
    @SuppressWarnings("unchecked")
    static List<Favourite> stored() {
        // Runs the all-favourites query on each call, so a polled condition sees rows once they
        // are written.
        return (List<Favourite>) new QueryExecutor(RuntimeEnvironment.getApplication(),
                QueryProvider.getAllFavouriteQuery()).executeSynchronously();
    }

    static Favourite stored(String vehicleId) {
        // Returns the first favourite whose vehicle id equals the given id, or null. The waits use
        // this to tell stored from removed. vehicleId must not be null.
        for (Favourite f : stored()) {
            if (vehicleId.equals(f.getVehicleID())) {
                return f;
            }
        }
        return null;
    }

    /** The first row of the result screen's section at the index. */
    private static View row(HomeDetailActivity results, int section) {
        // Takes the first laid-out child of the section's list. For the Arden Vista results,
        // section 0 gives the new car 501 and section 1 the used car 9101, as the stored types
        // below confirm.
        return SearchResultTest.list(SearchResultTest.sections(results).get(section)).getChildAt(0);
    }

    private static void assertMarked(View row, boolean marked) {
        // Both icons are checked, so a row showing both or neither fails.
        assertEquals(marked ? View.VISIBLE : View.GONE, row.findViewById(R.id.bookmark_pressed).getVisibility());
        assertEquals(marked ? View.GONE : View.VISIBLE, row.findViewById(R.id.bookmark_unpressed).getVisibility());
    }

    /** Bookmarks the first new car and used car of "Arden Vista" and the first new bike of "Kestrel Scoot". */
    private static void bookmarkThree() {
        HomeDetailActivity cars = SearchResultTest.openResults("Arden Vista");
        row(cars, 0).findViewById(R.id.bookmark_unpressed).performClick();
        row(cars, 1).findViewById(R.id.bookmark_unpressed).performClick();
        HomeDetailActivity bikes = SearchResultTest.openResults("Kestrel Scoot");
        row(bikes, 0).findViewById(R.id.bookmark_unpressed).performClick();
        // Stores may land after the clicks, so the helper polls the table until three rows exist.
        AppTestSupport.waitFor("three favourites", () -> stored().size() == 3);
    }

    @Test
    public void bookmarkingFromSearchResultsStoresMarksAndRemoves() {
        // The bike is toggled on and then off from one row. The same view is checked after each
        // change, so the row must update in place.
        HomeDetailActivity bikes = SearchResultTest.openResults("Kestrel Scoot");
        View bike = row(bikes, 0);
        assertMarked(bike, false);
        bike.findViewById(R.id.bookmark_unpressed).performClick();
        AppTestSupport.waitFor("the bike stored", () -> stored("602") != null);
        assertMarked(bike, true);
        assertEquals("new_bike", stored("602").getFavouriteVehicleType());
        assertEquals("Kestrel Scoot 110", stored("602").getVehicleName());
        bike.findViewById(R.id.bookmark_pressed).performClick();
        AppTestSupport.waitFor("the bike removed", () -> stored().isEmpty());
        assertMarked(bike, false);

        HomeDetailActivity first = SearchResultTest.openResults("Arden Vista");
        // Both result screens for the same query are opened before any bookmark is made. The
        // second one's rows were therefore built while nothing was stored.
        HomeDetailActivity second = SearchResultTest.openResults("Arden Vista");
        row(first, 0).findViewById(R.id.bookmark_unpressed).performClick();
        row(first, 1).findViewById(R.id.bookmark_unpressed).performClick();
        AppTestSupport.waitFor("the new and used car stored", () -> stored().size() == 2);
        assertEquals("new_car", stored("501").getFavouriteVehicleType());
        assertEquals("used_car", stored("9101").getFavouriteVehicleType());
        assertEquals("2019 Arden Vista SX", stored("9101").getVehicleName());

        // Bookmarking the already stored new car from the second screen adds no row: the count
        // stays at two and the row shows as marked. settle is used instead of a wait because no
        // change in the table is expected.
        row(second, 0).findViewById(R.id.bookmark_unpressed).performClick();
        AppTestSupport.settle();
        assertEquals(2, stored().size());
        assertMarked(row(second, 0), true);

        // A fresh result screen reflects what is stored: the first two rows are marked and the
        // third, never bookmarked, is not.
        HomeDetailActivity again = SearchResultTest.openResults("Arden Vista");
        assertMarked(row(again, 0), true);
        assertMarked(row(again, 1), true);
        assertMarked(row(again, 2), false);
    }

    @Test
    public void favouritesFromMoreListTheCarsOpenATileAndRebookmarkIt() {
        bookmarkThree();
        HomeActivity home = AppTestSupport.startApp(null);
        RecyclerView menu = home.findViewById(R.id.home_recycler_view);
        AppTestSupport.waitFor("the drawer menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        // Selecting the last drawer item brings up the more dialog. The dialog is found by its
        // tag, the simple class name of MoreItemsDialogFragment, and settle lets its list lay out
        // before the children are read.
        home.setCurrentNavigationItem(menu.getAdapter().getItemCount() - 1);
        AppTestSupport.waitFor("the more dialog", () -> home.getSupportFragmentManager()
                .findFragmentByTag(MoreItemsDialogFragment.class.getSimpleName()) != null);
        AppTestSupport.settle();
        DialogFragment more = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MoreItemsDialogFragment.class.getSimpleName());
        RecyclerView links = more.getDialog().findViewById(R.id.more_items);
        // The Favourites entry is found by its label rather than its position, and every child
        // with that label is clicked.
        for (int i = 0; i < links.getChildCount(); i++) {
            if ("Favourites".equals(((TextView) links.getChildAt(i).findViewById(R.id.more_item)).getText().toString())) {
                links.getChildAt(i).performClick();
            }
        }
        Intent open = AppTestSupport.nextStarted(home);
        assertEquals(FavouriteListingActivity.class.getName(), open.getComponent().getClassName());
        // From the more dialog the listing opens with screen_type car_type.
        assertEquals("car_type", open.getStringExtra("screen_type"));

        // The listing is launched from the captured intent, because under Robolectric starting an
        // activity only records the intent.
        FavouriteListingActivity list = AppTestSupport.launch(FavouriteListingActivity.class, open);
        RecyclerView newCars = list.findViewById(R.id.recycler_fav_list_new_veh);
        RecyclerView usedCars = list.findViewById(R.id.recycler_fav_list_used_veh);
        AppTestSupport.waitFor("the favourites", () -> newCars.getAdapter() != null && usedCars.getAdapter() != null);
        AppTestSupport.settle();
        assertEquals("New cars", ((TextView) list.findViewById(R.id.txt_fav_list_new_veh)).getText().toString());
        // bookmarkThree stored one new car, one used car and one bike, so with car_type each car
        // list has exactly one item.
        assertEquals(1, newCars.getAdapter().getItemCount());
        assertEquals(1, usedCars.getAdapter().getItemCount());
        View tile = newCars.getChildAt(0);
        assertEquals("Arden Vista", ((TextView) tile.findViewById(R.id.txt_favourite_vehicle_title)).getText().toString());

        // Tapping a tile opens HomeDetailActivity with fragment_type 100, a web URL built from the
        // server's base URL, and the vehicle name as the title.
        tile.performClick();
        Intent page = AppTestSupport.nextStarted(list);
        assertEquals(HomeDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(100, page.getIntExtra("fragment_type", -1));
        assertEquals(AppTestSupport.server().url() + "/web/cars/arden-vista", page.getStringExtra("webview_url"));
        assertEquals("Arden Vista", page.getStringExtra("title"));

        // The stored row is kept so that, after the bookmark is restored from the tile, the type,
        // name, detail URL and price can be compared with the originals.
        Favourite before = stored("501");
        tile.findViewById(R.id.bookmark_pressed).performClick();
        // Removing the bookmark deletes the row but leaves the tile in the list, now showing the
        // unpressed icon so it can be bookmarked again.
        AppTestSupport.waitFor("the car removed", () -> stored("501") == null);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.bookmark_unpressed).getVisibility());
        tile.findViewById(R.id.bookmark_unpressed).performClick();
        AppTestSupport.waitFor("the car stored back", () -> stored("501") != null);
        Favourite after = stored("501");
        assertEquals(View.VISIBLE, tile.findViewById(R.id.bookmark_pressed).getVisibility());
        assertEquals(before.getFavouriteVehicleType(), after.getFavouriteVehicleType());
        assertEquals(before.getVehicleName(), after.getVehicleName());
        assertEquals(before.getVehicalDetailUrl(), after.getVehicalDetailUrl());
        assertEquals(before.getVehiclePrice(), after.getVehiclePrice());

        list.findViewById(R.id.btn_fav_list_back).performClick();
        // The back button must finish the listing with RESULT_OK.
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(list).getResultCode());
    }

    @Test
    public void headerBookmarkInBikesListsTheBikesOrTheEmptyScreen() {
        HomeActivity home = AppTestSupport.startApp(null);
        RecyclerView menu = home.findViewById(R.id.home_recycler_view);
        AppTestSupport.waitFor("the drawer menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        // Drawer item 2 leads to a header whose share icon is visible and opens the favourites
        // with screen_type bike_type.
        home.setCurrentNavigationItem(2);
        AppTestSupport.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.header_share_icon).getVisibility());
        home.findViewById(R.id.header_share_icon).performClick();
        Intent open = AppTestSupport.nextStarted(home);
        assertEquals("bike_type", open.getStringExtra("screen_type"));

        // With the table empty, the blank screen shows and the new-vehicle list is left with no
        // adapter.
        FavouriteListingActivity empty = AppTestSupport.launch(FavouriteListingActivity.class, open);
        AppTestSupport.waitFor("the empty screen", () -> empty.findViewById(R.id.lyt_fav_list_blank_screen)
                .getVisibility() == View.VISIBLE);
        assertEquals(null, ((RecyclerView) empty.findViewById(R.id.recycler_fav_list_new_veh)).getAdapter());

        bookmarkThree();
        // The same intent is launched again after bookmarkThree. With bike_type only the new bike
        // is listed; the used list has no adapter, and both its title and the blank screen are
        // GONE.
        FavouriteListingActivity list = AppTestSupport.launch(FavouriteListingActivity.class, open);
        RecyclerView newBikes = list.findViewById(R.id.recycler_fav_list_new_veh);
        AppTestSupport.waitFor("the bikes", () -> newBikes.getAdapter() != null);
        assertEquals("New bikes", ((TextView) list.findViewById(R.id.txt_fav_list_new_veh)).getText().toString());
        assertEquals(1, newBikes.getAdapter().getItemCount());
        assertEquals(null, ((RecyclerView) list.findViewById(R.id.recycler_fav_list_used_veh)).getAdapter());
        assertEquals(View.GONE, list.findViewById(R.id.txt_fav_list_used_veh).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.lyt_fav_list_blank_screen).getVisibility());
    }
}
