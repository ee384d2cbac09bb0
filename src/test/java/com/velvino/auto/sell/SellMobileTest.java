/*
 * Drives the first step of selling a bike under Robolectric. Each test opens the sell screen
 * through SellFlow against a ContentServer set up before it, then checks the screen, the app's
 * state and what the server stored. One test verifies a number and follows the started intent's
 * arguments back to the stored user and the sent code. Another checks the messages for a too-short
 * number, a number the server refuses and a wrong code. The last opens the sell-online information
 * screen and reads its rows.
 */
package com.velvino.auto.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.AutoApplication;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.usedvehicles.ui.SellVehicleFragment;
import com.velvino.auto.usedvehicles.ui.SellYourBikeDetailScreen;
import com.velvino.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Selling a bike, its first step: the mobile number and the code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class SellMobileTest {

    /**
     * Set anew before each test; codeSentTo and stored read back what the app sent to it.
     */
    private ContentServer server;

    @Before
    public void setUp() {
        server = SellFlow.servers();
    }

    @Test
    public void verifiedMobileIsKeptAndOpensVehicleDetails() {
        SellVehicleFragment sell = SellFlow.openSell();
        ViewPager steps = sell.getView().findViewById(R.id.sell_vehicle_pager);
        // The pager holds three steps, and the code field stays hidden until a code has been asked
        // for.
        assertEquals(3, steps.getAdapter().getCount());
        assertFalse(sell.getView().findViewById(R.id.verification_layout).isShown());

        // One number is checked in three places below: the app's stored sell number, the started
        // intent's arguments and the last stored user.
        String mobile = SellFlow.newMobile();
        Intent vehicleDetails = SellFlow.verify(server, sell, mobile);

        assertEquals(mobile, AutoApplication.getInstance().getSellMobileNumber());
        Bundle args = vehicleDetails.getBundleExtra("arguments");
        assertEquals(mobile, args.getString("mobile_number"));
        assertEquals(Constants.VehicleType.BIKE, args.get("vehicle_type"));
        // The arguments carry the code the server sent to this number under "value", and the id of
        // the last stored user under "data".
        assertEquals(SellFlow.codeSentTo(server, mobile), args.getString("value"));
        // The last row of sell_users is taken as the user this verification created.
        Map<String, String> user = server.stored("sell_users").get(server.stored("sell_users").size() - 1);
        assertEquals(mobile, user.get("mobile"));
        assertEquals(user.get("id_user"), args.getString("data"));
    }

    @Test
    public void wrongNumberOrCodeGetsItsMessage() {
        SellVehicleFragment sell = SellFlow.openSell();
        View view = sell.getView();
        TextView mobile = view.findViewById(R.id.mobile_number);

        // Five digits fail the screen's own check, so the toast is asserted at once without
        // waiting.
        mobile.setText("98765");
        view.findViewById(R.id.get_started).performClick();
        assertEquals("Enter valid mobile number", SellFlow.toast());

        // Ten digits pass the screen's check, so this message comes from the server's reply, hence
        // the wait; no code is sent and the code field stays hidden.
        mobile.setText("1234567890");
        view.findViewById(R.id.get_started).performClick();
        AppTestSupport.waitFor("the server's message",
                () -> "Please enter a valid 10 digit mobile number".equals(SellFlow.toast()));
        assertFalse(view.findViewById(R.id.verification_layout).isShown());
        assertNull(SellFlow.codeSentTo(server, "1234567890"));

        String number = SellFlow.newMobile();
        SellFlow.askCode(sell, number);
        String code = SellFlow.codeSentTo(server, number);
        // Picks a code that differs from the one sent: "1001" if the real code is "1000", else
        // "1000".
        SellFlow.enterCode(sell, code.equals("1000") ? "1001" : "1000");
        AppTestSupport.waitFor("the wrong code's message",
                () -> "The verification code is incorrect".equals(SellFlow.toast()));
        // Settling lets pending work finish, so no next activity and an unchanged stored number
        // show the wrong code was refused, not merely not handled yet.
        AppTestSupport.settle();
        assertNull(shadowOf(sell.getActivity()).getNextStartedActivity());
        assertNotEquals(number, AutoApplication.getInstance().getSellMobileNumber());
    }

    @Test
    public void sellOnlineInformationOpensFromTheSellScreen() {
        SellVehicleFragment sell = SellFlow.openSell();
        sell.getView().findViewById(R.id.sell_bike_online).performClick();
        // The sell-online button starts CarDetailActivity with a fragment_type that selects the
        // information screen; the same intent is then launched to show it.
        Intent intent = AppTestSupport.nextStarted(sell.getActivity());
        assertEquals(CarDetailActivity.FRAGMENT_SELL_BILE_ONLINE, intent.getIntExtra("fragment_type", -1));

        CarDetailActivity screen = AppTestSupport.launch(CarDetailActivity.class, intent);
        SellYourBikeDetailScreen info = SellFlow.shown(screen, SellYourBikeDetailScreen.class);
        LinearLayout rows = info.getView().findViewById(R.id.faq_screen);
        // The rows fill in later, so the test waits for all three before reading the first
        // question and the third answer.
        AppTestSupport.waitFor("the information", () -> rows.getChildCount() == 3);
        assertEquals("Free listing", ((TextView) rows.getChildAt(0).findViewById(R.id.questions)).getText().toString());
        assertTrue(((TextView) rows.getChildAt(2).findViewById(R.id.answers)).getText().toString().contains("verified numbers"));
    }
}
