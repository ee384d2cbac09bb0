/*
 * Drives the bike-details step after a verified number: SellFlow.fillVehicle fills the form on the
 * screen opened from SellFlow.verify's intent, and the tests check the next started screen and
 * what the server received. One test follows a normal post to the price step. Another first stores
 * an email tied to a different number, so the app asks to verify again and reopens the code step
 * with the same number. The last types a city without picking it and expects nothing posted.
 */
package com.velvino.auto.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.usedvehicles.ui.SellCarFillVehicleInformationFragment;
import com.velvino.auto.usedvehicles.ui.SellVehicleFragment;
import com.velvino.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Selling a bike, its second step: the bike's details, and the way back to the code. */
@RunWith(RobolectricTestRunner.class)
public class SellVehicleDetailsTest {

    /**
     * Set anew before each test; stored and requestsTo read back what the app sent.
     */
    private ContentServer server;

    @Before
    public void setUp() {
        server = SellFlow.servers();
    }

    @Test
    public void vehicleDetailsArePostedAndOpenThePrice() {
        String mobile = SellFlow.newMobile();
        // The email is built from the number, so each number gets its own address.
        String email = "rider" + mobile + "@mail.example";
        Intent details = SellFlow.verify(server, SellFlow.openSell(), mobile);
        CarDetailActivity screen = SellFlow.fillVehicle(details, email);
        // A successful post starts the price step next.
        Intent price = AppTestSupport.nextStarted(screen);

        assertEquals(CarDetailActivity.FRAGMENT_SELL_VEHICLE_PRICE, price.getIntExtra("fragment_type", -1));
        // January, the first month, with the first year fetched the models, and is posted as such.
        List<ContentServer.Request> models = server.requestsTo("/native/sell-load-make-model");
        // The month and year are read from the last models request, and the year must be the
        // current calendar year.
        ContentServer.Request lastModels = models.get(models.size() - 1);
        assertEquals("January", lastModels.param("month"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), lastModels.param("year"));
        // Variants are fetched for model 802, the model the form posts, along with variant 8021.
        assertEquals("802", server.requestsTo("/native/sell-load-variant").get(0).param("model_id"));
        List<Map<String, String>> vehicles = server.stored("sell_vehicle");
        Map<String, String> posted = vehicles.get(vehicles.size() - 1);
        assertEquals(mobile, posted.get("UserInfo[mobile]"));
        assertEquals("January", posted.get("EvaluationToolForm[month]"));
        assertEquals("802", posted.get("EvaluationToolForm[model]"));
        assertEquals("8021", posted.get("EvaluationToolForm[variant]"));
        // City 4 is posted as the city id, which the last test shows needs a picked city, not only
        // a typed one.
        assertEquals("4", posted.get("UserInfo[id_city]"));
        Bundle args = price.getBundleExtra("arguments");
        assertEquals("Kestrel Scoot 110", args.getString("model_name"));
        assertEquals(email, args.getString("UserInfo[email]"));
    }

    @Test
    public void emailOfAnotherNumberLeadsBackToTheCode() {
        String mobile = SellFlow.newMobile();
        String email = "rider" + mobile + "@mail.example";
        // Ties this email to another number on the server before filling, so the post is answered
        // with a re-verify question.
        Map<String, String> tie = new LinkedHashMap<>();
        tie.put("email", email);
        tie.put("mobile", "9000000001");
        server.stored("sell_emails").add(tie);

        CarDetailActivity vehicle = SellFlow.fillVehicle(SellFlow.verify(server, SellFlow.openSell(), mobile), email);
        AppTestSupport.waitFor("the re-verify question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // The question shows the other number masked, with only its first two and last two digits
        // left.
        assertTrue(((TextView) question.findViewById(android.R.id.message)).getText().toString().contains("90XXXXXX01"));
        // Accepting starts CarDetailActivity again with the fragment_type for the code step.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent reVerify = AppTestSupport.nextStarted(vehicle);
        assertEquals(CarDetailActivity.FRAGMENT_SELL_VEHICLE_OTP, reVerify.getIntExtra("fragment_type", -1));

        CarDetailActivity otpScreen = AppTestSupport.launch(CarDetailActivity.class, reVerify);
        SellVehicleFragment sell = SellFlow.shown(otpScreen, SellVehicleFragment.class);
        // The code screen opens already holding this test's number.
        assertEquals(mobile, ((TextView) sell.getView().findViewById(R.id.mobile_number)).getText().toString());
        SellFlow.verify(server, sell, mobile);

        List<ContentServer.Request> reVerified = server.requestsTo("/native/sell-re-verify-otp");
        // Verifying again goes to the re-verify endpoint with the email, and the email's stored
        // tie now names this number.
        assertEquals(email, reVerified.get(reVerified.size() - 1).param("UserInfo[email]"));
        List<Map<String, String>> ties = server.stored("sell_emails");
        assertEquals(mobile, ties.get(ties.size() - 1).get("mobile"));
    }

    @Test
    public void typingAnotherCityWithoutPickingItAsksForAValidLocation() {
        String mobile = SellFlow.newMobile();
        CarDetailActivity screen = SellFlow.fillVehicle(SellFlow.verify(server, SellFlow.openSell(), mobile),
                "rider" + mobile + "@mail.example");
        // The first post's started screen is taken off the queue, and the stored count is the
        // baseline for the check below.
        AppTestSupport.nextStarted(screen);
        int stored = server.stored("sell_vehicle").size();

        View form = SellFlow.shown(screen, SellCarFillVehicleInformationFragment.class).getView();
        ((TextView) form.findViewById(R.id.autoCompleteTextViewCity)).setText("Mumbai");
        // A typed city that wasn't picked from the suggestions is refused by the screen before any
        // post.
        form.findViewById(R.id.textViewSellVehicleNext).performClick();
        AppTestSupport.settle();
        assertEquals("Please Enter Valid Location", SellFlow.toast());
        // An unchanged count means the server stored no new vehicle.
        assertEquals(stored, server.stored("sell_vehicle").size());
    }
}
