/*
 * Opens the first comparison pair on the home screen and checks the comparison screen it leads to.
 * It then checks that the same pair heads the recent comparisons of the car compare landing. The
 * test waits for HomeFragment's ComparisonFragment child and its pairs, taps the first pair and
 * checks that the started intent carries fragment_type 103. It follows that intent into
 * HomeDetailActivity, reads the vehicle cards under firstParent and secondParent, and expects the
 * third card gone. Last, it expands group 1 of the expandable specification table to read one row.
 * The two private helpers find the child fragment by type and read a TextView's text under a
 * parent view.
 */
package com.velvino.auto.compare;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.home.ui.ComparisonFragment;
import com.velvino.auto.home.ui.HomeFragment;
import com.velvino.auto.newvehicles.VehiclesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The comparison of a home screen pair (HomeDetailActivity type 103): cards and the table. */
@RunWith(RobolectricTestRunner.class)
public class CompareResultTest {

    @Test
    public void homePairShowsTheCardsAndTheSpecificationTableOfItsVariants() {
        HomeActivity home = AppTestSupport.startApp(null);
        HomeFragment homeScreen = VehiclesTestSupport.content(home, HomeFragment.class);
        // The section is a child fragment, so both the fragment and its view must exist before its
        // list can be read. Until then comparisons returns null or the view is null, and the
        // condition stays false.
        AppTestSupport.waitFor("the comparisons section", () -> comparisons(homeScreen) != null
                && comparisons(homeScreen).getView() != null);
        RecyclerView pairs = comparisons(homeScreen).getView().findViewById(R.id.horizontal_recycler_view);
        AppTestSupport.waitFor("the pairs", () -> pairs.getAdapter() != null && pairs.getAdapter().getItemCount() > 0);
        // Row 0's layout_comparison_item is the view that takes the click for a pair.
        VehiclesTestSupport.row(pairs, 0, R.id.layout_comparison_item).performClick();
        Intent opened = AppTestSupport.nextStarted(home);
        assertEquals(103, opened.getIntExtra("fragment_type", -1));
        HomeDetailActivity result = VehiclesTestSupport.follow(opened, HomeDetailActivity.class);

        TextView firstName = result.findViewById(R.id.firstParent).findViewById(R.id.vehicle_name);
        // The cards are filled after the result screen starts, so an empty first name means the
        // comparison has not been shown yet.
        AppTestSupport.waitFor("the comparison", () -> firstName.length() > 0);
        assertEquals("Arden Vista", firstName.getText().toString());
        View second = result.findViewById(R.id.secondParent);
        assertEquals("Ravel Terra", text(second, R.id.vehicle_name));
        assertEquals("Rs. 18.00 Lakh", text(second, R.id.vehicle_price));
        assertEquals("1987 cc | 24.5 kmpl | SUV", text(second, R.id.vehicle_desc));
        assertEquals("Book Test Drive", text(second, R.id.book_test_ride_button));
        // Only two vehicles are compared here, so the third card is expected to be GONE.
        assertEquals(View.GONE, result.findViewById(R.id.thirdParent).getVisibility());

        ExpandableListView table = result.findViewById(R.id.expandable_listView);
        ExpandableListAdapter groups = table.getExpandableListAdapter();
        // Four groups are expected, with Overview at index 0 and Features last at index 3.
        assertEquals(4, groups.getGroupCount());
        assertEquals("Overview", groups.getGroup(0));
        assertEquals("Features", groups.getGroup(3));
        // Expanding group 1 inserts its child rows under its header, and frames lets layout run.
        // getChildAt then counts laid-out views: index 0 is the Overview header, 1 is group 1's
        // header, and 3 is group 1's second child row, which must be Power.
        table.expandGroup(1);
        AppTestSupport.frames();
        View power = table.getChildAt(3);
        assertEquals("Power", text(power, R.id.first_child));
        assertEquals("113 bhp", text(power, R.id.second_child_one));
        assertEquals("184 bhp", text(power, R.id.second_child_two));
        // Each spec row has a column per vehicle. With two vehicles, the third column is GONE.
        assertEquals(View.GONE, power.findViewById(R.id.second_child_three).getVisibility());

        // The pair just compared heads the landing's recent comparisons.
        Bundle arguments = new Bundle();
        arguments.putString("compare_type", "compare_cars");
        // The landing is opened on its own through CarDetailActivity with compare_type
        // compare_cars. Its recent list is checked only after the comparison above has loaded.
        CarDetailActivity landing = VehiclesTestSupport.open(CarDetailActivity.FRAGMENT_COMPARE_CARS, arguments);
        RecyclerView recent = landing.findViewById(R.id.recent_recyclerView);
        // Only the adapter is awaited here. frames then lets the rows lay out before row 0 is
        // read.
        AppTestSupport.waitFor("the recent pairs", () -> recent.getAdapter() != null);
        AppTestSupport.frames();
        assertEquals("Arden Vista", VehiclesTestSupport.text(recent, 0, R.id.first_title));
        assertEquals("Ravel Terra", VehiclesTestSupport.text(recent, 0, R.id.second_title));
    }

    /**
     * Scans the home screen's child fragments and returns the first ComparisonFragment. It returns
     * null when none has been added yet, which the wait above relies on.
     */
    private static ComparisonFragment comparisons(HomeFragment home) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof ComparisonFragment) {
                return (ComparisonFragment) f;
            }
        }
        return null;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if no view with that id is under the parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
