/*
 * Drives the compare flow across activities by hand. It opens the compare landing, takes each
 * add-screen intent started for a result and launches it, picks maker, model and variant on the
 * custom spinners, and hands the returned intent back with receiveResult. It checks that the first
 * slot fills with variant 7012, that the second add screen receives 7012 and refuses it with a
 * toast, and that after another variant the compare button opens the result screen with both ids
 * in slot order.
 */
package com.velvino.auto.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.newvehicles.VehiclesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Adding vehicles to the compare slots: the landing as the home tools open it (type 111) starts
 * the add screen (type 105) for a result; maker, model and variant; the same variant twice.
 */
@RunWith(RobolectricTestRunner.class)
public class AddVehicleTest {

    @Test
    public void addScreenReturnsTheChosenVariantToItsSlotAndRefusesItTwice() {
        Bundle arguments = new Bundle();
        // abs turns the path into an absolute url on the local content server, so the landing's
        // data request is answered there.
        arguments.putString("webview_url", AppTestSupport.server().abs("/native/compare-cars-landing"));
        arguments.putBoolean("toolbar_status", true);
        arguments.putString("compare_type", "compare_cars");
        CarDetailActivity landing = VehiclesTestSupport.open(CarDetailActivity.FRAGMENT_COMPARE_CARS, arguments);
        // The popular title gets its text only once the landing's data reply is bound, so the
        // title marks the end of the load.
        AppTestSupport.waitFor("the landing data", () -> ((TextView) landing.findViewById(R.id.popular_title)).length() > 0);

        landing.findViewById(R.id.linear_layout_first).performClick();
        // Robolectric only records a start for a result; the add screen is launched from this
        // intent two lines below.
        Intent add = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertEquals(CarDetailActivity.FRAGMENT_TYPE_ADD_CAR, add.getIntExtra("fragment_type", -1));
        CarDetailActivity picker = VehiclesTestSupport.follow(add, CarDetailActivity.class);
        TextView brand = picker.findViewById(R.id.brand_spinner);
        TextView model = picker.findViewById(R.id.model_spinner);
        TextView variant = picker.findViewById(R.id.variant_spinner);
        // Rows: "Popular Brands", its three makers, "All Brands", its five makers.
        VehiclesTestSupport.pick(brand, 5);
        // Following the row list above, position 5 is row 0 "Popular Brands", rows 1 to 3 for its
        // makers, row 4 "All Brands", then the first of all makers, which the server's data makes
        // Arden.
        assertEquals("Arden", brand.getText().toString());
        // The models arrive by a server call after the maker is picked, so picking waits until the
        // spinner holds rows.
        AppTestSupport.waitFor("Arden's models", () -> pickable(model));
        VehiclesTestSupport.pick(model, 1);
        assertEquals("Vista", model.getText().toString());
        AppTestSupport.waitFor("the Vista's variants", () -> pickable(variant));
        VehiclesTestSupport.pick(variant, 1);
        assertEquals("1.5 Petrol AT Top", variant.getText().toString());
        picker.findViewById(R.id.add_car_btn).performClick();
        AppTestSupport.waitFor("the result", () -> picker.isFinishing());
        // 200 is the code the add screen sets itself, not Activity.RESULT_OK, which is -1.
        assertEquals(200, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals("7012", chosen.getStringExtra("variant_values"));
        // The default 0 differs from the expected 1, so a missing extra fails the check.
        assertEquals(1, chosen.getIntExtra("image_position", 0));
        assertEquals(AppTestSupport.server().abs("/img/car-arden-vista.png"), chosen.getStringExtra("image_path"));

        // The request intent is passed back so Robolectric can match it to the request code of the
        // original start.
        shadowOf(landing).receiveResult(add, 200, chosen);
        // Lets work queued on the main looper by the result run before the views are checked.
        AppTestSupport.frames();
        assertEquals("7012", landing.findViewById(R.id.first_vehicle_image).getTag());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.first_vehicle_image).getVisibility());
        assertEquals(View.GONE, landing.findViewById(R.id.linear_layout_first).getVisibility());
        assertTrue(landing.findViewById(R.id.linear_layout_second).isEnabled());
        // Compare stays off while only one slot is filled.
        assertFalse(landing.findViewById(R.id.compare_btn).isEnabled());

        // The second slot's add screen knows the first slot's variant and refuses it.
        landing.findViewById(R.id.linear_layout_second).performClick();
        Intent second = shadowOf(landing).getNextStartedActivityForResult().intent;
        // The first slot's id travels inside the nested "arguments" bundle, not as a top-level
        // extra.
        assertEquals("7012", second.getBundleExtra("arguments").getString("selected_item"));
        CarDetailActivity again = VehiclesTestSupport.follow(second, CarDetailActivity.class);
        VehiclesTestSupport.pick(again.findViewById(R.id.brand_spinner), 5);
        AppTestSupport.waitFor("Arden's models", () -> pickable(again.findViewById(R.id.model_spinner)));
        VehiclesTestSupport.pick(again.findViewById(R.id.model_spinner), 1);
        AppTestSupport.waitFor("the Vista's variants", () -> pickable(again.findViewById(R.id.variant_spinner)));
        VehiclesTestSupport.pick(again.findViewById(R.id.variant_spinner), 1);
        again.findViewById(R.id.add_car_btn).performClick();
        // The refusal appears only as a toast, and the add screen stays open for another pick.
        AppTestSupport.waitFor("the refusal", () -> "Already added".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        // Row 0 is a different variant, which the compare intent below shows as 7011.
        VehiclesTestSupport.pick(again.findViewById(R.id.variant_spinner), 0);
        again.findViewById(R.id.add_car_btn).performClick();
        AppTestSupport.waitFor("the result", () -> again.isFinishing());
        shadowOf(landing).receiveResult(second, 200, shadowOf(again).getResultIntent());
        AppTestSupport.frames();
        assertTrue(landing.findViewById(R.id.compare_btn).isEnabled());
        landing.findViewById(R.id.compare_btn).performClick();
        Intent compare = AppTestSupport.nextStarted(landing);
        assertEquals(CarDetailActivity.FRAGMENT_TYPE_COMPARE_CARS_RESULT, compare.getIntExtra("fragment_type", -1));
        // The list follows slot order, first slot then second, whatever order the variants were
        // chosen in.
        assertEquals(List.of("7012", "7011"), compare.getBundleExtra("arguments").getStringArrayList("variant_values"));
    }

    /** Whether the spinner has rows to pick (a tap opens its drop-down). */
    private static boolean pickable(View spinner) {
        // Reads CustomSpinner's private mItems list by reflection; if the field is renamed,
        // NoSuchFieldException ends the test as an AssertionError.
        try {
            java.lang.reflect.Field items = com.velvino.auto.custom.CustomSpinner.class.getDeclaredField("mItems");
            items.setAccessible(true);
            return !((List<?>) items.get(spinner)).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
