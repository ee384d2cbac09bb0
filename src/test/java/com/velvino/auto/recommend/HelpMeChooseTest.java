/*
 * Exercises the help-me-choose screen, hosted in CarDetailActivity and opened through
 * RecommendTestSupport with type 101. The city comes either from typed-in suggestions or from the
 * device location via GeocodeAddressIntentService, chips are tapped in three preference lists, and
 * continue must start a type 102 screen carrying the choices. openLoaded is the common entry: it
 * waits until the features list has three rows and the city shows New Delhi before a test acts.
 * The PlacedGeocoder shadow makes Geocoder.getFromLocation answer a static list that each location
 * test sets.
 */
package com.velvino.auto.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.newvehicles.dto.Budget;
import com.velvino.auto.newvehicles.dto.LocationResponse;
import com.velvino.auto.newvehicles.dto.RecommendedVehicleOptions;
import com.velvino.auto.newvehicles.service.GeocodeAddressIntentService;
import com.velvino.auto.newvehicles.widget.CustomAutoCompleteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Help me choose (type 101, as the landing's "get started" opens it): city, budget, preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelpMeChooseTest.PlacedGeocoder.class)
public class HelpMeChooseTest {

    @Test
    public void cityFromTheSuggestionsBudgetAndChipsOpenMyPreference() {
        CarDetailActivity activity = openLoaded();
        assertEquals("Find the right car for you", text(activity, R.id.help_me_choose_title));
        assertEquals("Where do you live?", text(activity, R.id.my_location));
        // These labels show the default budget and travel range; they reappear as 2, 30 and 20 in
        // the options sent on continue.
        assertEquals("2 Lakh", text(activity, R.id.min_range));
        assertEquals("30 Lakh", text(activity, R.id.max_range));
        assertEquals("Under 20 km", text(activity, R.id.daily_travel_range));

        CustomAutoCompleteView city = activity.findViewById(R.id.city);
        city.setText("Mum");
        // Suggestions arrive asynchronously, so the test polls until the adapter holds two entries
        // with Mumbai first.
        AppTestSupport.waitFor("the city suggestions", () -> city.getAdapter() != null && city.getAdapter().getCount() == 2
                && "Mumbai".equals(((LocationResponse) city.getAdapter().getItem(0)).getCity()));
        city.showDropDown();
        // frames advances the UI so that the popup is shown before its state is asserted.
        AppTestSupport.frames();
        assertEquals(true, city.isPopupShowing());
        city.setListSelection(0);
        // Picking the suggestion is what supplies city id 2 and pin code 400001 later; the second
        // test shows that a typed name alone is refused.
        city.performCompletion();
        assertEquals("Mumbai", city.getText().toString());

        // Positions 2, 3 and 0 in the fuel, body style and features lists give diesel, suv and
        // sunroof, as the key lists in the started intent confirm.
        AppTestSupport.tapRow(chips(activity, R.id.fuel_preference_list), 2, R.id.view_container);
        AppTestSupport.tapRow(chips(activity, R.id.body_style_preference_list), 3, R.id.view_container);
        AppTestSupport.tapRow(chips(activity, R.id.prefered_car_features_list), 0, R.id.view_container);
        activity.findViewById(R.id.continue_btn).performClick();

        Intent myPreference = AppTestSupport.nextStarted(activity);
        // The extra is read with -1 as the missing value, so a missing extra fails rather than
        // matching.
        assertEquals(102, myPreference.getIntExtra("fragment_type", -1));
        RecommendedVehicleOptions options = myPreference.getBundleExtra("arguments").getParcelable("options_list");
        assertEquals("2", options.getCityId());
        assertEquals("400001", options.getPinCodeId());
        assertEquals(2, options.getMinBudgetValue());
        assertEquals(30, options.getMaXBudgetValue());
        assertEquals(20, options.getAvgDailyTravelValue());
        // keys reduces each Budget list to its keys in order, so one tapped chip gives a
        // one-element list.
        assertEquals("[diesel]", keys(myPreference.getParcelableArrayListExtra("fuel_list")));
        assertEquals("[suv]", keys(myPreference.getParcelableArrayListExtra("class_list")));
        assertEquals("[sunroof]", keys(myPreference.getParcelableArrayListExtra("feature_list")));
    }

    @Test
    public void aTypedOrEmptyCityIsRefused() {
        CarDetailActivity activity = openLoaded();
        CustomAutoCompleteView city = activity.findViewById(R.id.city);
        // Typing the name without choosing a suggestion is refused with the same toast as an empty
        // field.
        city.setText("Mumbai");
        activity.findViewById(R.id.continue_btn).performClick();
        assertEquals("Enter valid city name", ShadowToast.getTextOfLatestToast());
        city.setText("");
        // The toast record is cleared so the next assertion sees only the toast from the
        // empty-city click.
        ShadowToast.reset();
        activity.findViewById(R.id.continue_btn).performClick();
        assertEquals("Enter valid city name", ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle();
        // After settling, neither refused click has started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void myLocationGivesTheCityOfItsPinCode() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.93);
        here.setLongitude(72.83);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.getDefault());
        address.setPostalCode("400001");
        address.setLocality("Mumbai");
        // The geocoder shadow answers this single address; its postal code 400001 later resolves
        // to city id 2 through the pin-code request.
        PlacedGeocoder.sAddresses = Collections.singletonList(address);

        CarDetailActivity activity = openLoaded();
        activity.findViewById(R.id.location).performClick();
        // The click only records the service intent; Robolectric does not run it, so the test
        // builds the service from that intent and calls handleIntent itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GeocodeAddressIntentService.class.getName(), service.getComponent().getClassName());
        // Doubles are compared with a 0.001 tolerance.
        assertEquals(18.93, ((Location) service.getParcelableExtra("address")).getLatitude(), 0.001);
        Robolectric.buildIntentService(GeocodeAddressIntentService.class, service).create().handleIntent();

        CustomAutoCompleteView city = activity.findViewById(R.id.city);
        AppTestSupport.waitFor("the located city", () -> "Mumbai".equals(city.getText().toString())
                && !AppTestSupport.server().requestsTo("/native/get-city-based-on-pincode").isEmpty());
        AppTestSupport.settle();
        activity.findViewById(R.id.continue_btn).performClick();
        RecommendedVehicleOptions options = AppTestSupport.nextStarted(activity).getBundleExtra("arguments").getParcelable("options_list");
        assertEquals("2", options.getCityId());
        assertEquals("400001", options.getPinCodeId());
    }

    @Test
    public void aPlaceWithoutAddressIsNotFound() {
        // The static list is set explicitly, because an earlier test may have left an address in
        // it; here no address is answered.
        PlacedGeocoder.sAddresses = Collections.emptyList();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));

        CarDetailActivity activity = openLoaded();
        activity.findViewById(R.id.location).performClick();
        Robolectric.buildIntentService(GeocodeAddressIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        // A failed lookup shows a toast and leaves the city at its default.
        AppTestSupport.waitFor("the failure toast", () -> "Couldn't fetch location".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("New Delhi", ((TextView) activity.findViewById(R.id.city)).getText().toString());
    }

    /** Help me choose opened as the landing's "get started" opens it, with its options and default city shown. */
    private static CarDetailActivity openLoaded() {
        // The title passed here is what the screen shows as its heading.
        Bundle arguments = new Bundle();
        arguments.putSerializable("title", "Find the right car for you");
        arguments.putSerializable("description", "Tell us where you live.");
        CarDetailActivity activity = RecommendTestSupport.open(101, arguments);
        // Three rows in the features list mean the options have been loaded and bound.
        AppTestSupport.waitFor("the options", () -> RecommendTestSupport.rows(chips(activity, R.id.prefered_car_features_list)) == 3);
        // New Delhi is the city the screen fills in before any choice.
        AppTestSupport.waitFor("the default city", () -> "New Delhi".equals(text(activity, R.id.city)));
        AppTestSupport.settle();
        return activity;
    }

    /**
     * Each section holds its own preference_list, so the lookup is scoped to the section to reach
     * the right chip list.
     */
    private static RecyclerView chips(CarDetailActivity activity, int section) {
        return activity.findViewById(section).findViewById(R.id.preference_list);
    }

    private static String text(CarDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects the keys in order and prints them with List.toString, for example [diesel].
     */
    private static String keys(ArrayList<Budget> list) {
        List<String> keys = new ArrayList<>();
        for (Budget b : list) {
            keys.add(b.getKey());
        }
        return keys.toString();
    }

    /** The geocoder answers the addresses the test gives it. */
    @Implements(Geocoder.class)
    public static class PlacedGeocoder {
        /**
         * Static so that a test can set it before the activity asks the geocoder; it starts empty.
         */
        static List<Address> sAddresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return sAddresses;
        }
    }
}
