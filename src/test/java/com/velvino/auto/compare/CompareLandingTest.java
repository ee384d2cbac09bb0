/*
 * Drives the bikes tab of the home drawer into its compare landing, then checks what the landing
 * shows and what it starts. The single test finds the compare entry among the tab's six links and
 * opens it. It then checks the two popular pairs and waits for the recent pairs. It expects the
 * first comparison slot visible, with the later slots and the compare button disabled. Last, it
 * checks that tapping the first popular pair starts CarDetailActivity for the compare-result type,
 * carrying that pair's two variant values and the bikes compare type.
 */
package com.velvino.auto.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.VehiclesTestSupport;
import com.velvino.auto.newvehicles.ui.CompareCarsLandingFragment;
import com.velvino.auto.newvehicles.ui.NewVehicleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The compare landing from the bikes tab's compare link: slots, popular and recent pairs. */
@RunWith(RobolectricTestRunner.class)
public class CompareLandingTest {

    @Test
    public void compareLinkShowsSlotsAndPairsAndAPairOpensItsComparison() {
        HomeActivity home = VehiclesTestSupport.drawer("bike");
        NewVehicleFragment tab = VehiclesTestSupport.newVehicleTab(home);
        RecyclerView links = tab.getView().findViewById(R.id.links);
        // rows is given the expected count of six. The index 4 used below relies on the compare
        // link being the fifth of those six rows.
        VehiclesTestSupport.rows(links, 6);
        assertEquals("Compare", VehiclesTestSupport.text(links, 4, R.id.navigation_items_text));
        // The landing is reached through the tab's link list, not started directly, so the link's
        // position and label are part of what is checked.
        CompareCarsLandingFragment landing = VehiclesTestSupport.openLink(tab, 4, CompareCarsLandingFragment.class);
        View view = landing.getView();
        RecyclerView popular = view.findViewById(R.id.compare_recyclerView);
        VehiclesTestSupport.rows(popular, 2);
        assertEquals("POPULAR COMPARISONS", ((TextView) view.findViewById(R.id.popular_title)).getText().toString());
        assertEquals("Marlo Sprint 250", VehiclesTestSupport.text(popular, 0, R.id.first_title));
        assertEquals("Brava Cruiser 350", VehiclesTestSupport.text(popular, 0, R.id.second_title));
        RecyclerView recent = view.findViewById(R.id.recent_recyclerView);
        // Unlike the popular list, the recent pairs are read only after a polled condition holds.
        // That condition needs both an adapter set and at least one item in it.
        AppTestSupport.waitFor("the recent pairs", () -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 0);
        assertEquals("RECENT COMPARISONS", ((TextView) view.findViewById(R.id.recent_title)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.linear_layout_first).getVisibility());
        // Only the first slot is checked for visibility. The second and third slots and the
        // compare button are expected to be disabled on a fresh landing.
        assertFalse(view.findViewById(R.id.linear_layout_second).isEnabled());
        assertFalse(view.findViewById(R.id.linear_layout_third).isEnabled());
        assertFalse(view.findViewById(R.id.compare_btn).isEnabled());

        // The click goes to the item_layout of popular row 0, the Marlo and Brava pair. The
        // started intent is read from the home activity, which hosts the landing fragment.
        VehiclesTestSupport.row(popular, 0, R.id.item_layout).performClick();
        Intent result = AppTestSupport.nextStarted(home);
        assertEquals(CarDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(CarDetailActivity.FRAGMENT_TYPE_COMPARE_CARS_RESULT, result.getIntExtra("fragment_type", -1));
        // The values are compared as an ordered list, so the two variant values must arrive in
        // exactly this order.
        assertEquals(List.of("8011", "8031"), result.getBundleExtra("arguments").getStringArrayList("variant_values"));
        assertEquals("compare_bikes", result.getBundleExtra("arguments").getString("compare_type"));
    }
}
