/*
 * Drives the selling-price step: it launches CarDetailActivity from SellFlow.toPrice, checks the
 * messages for an empty and a zero price, then posts a price and follows the started intent to the
 * more-details step. The empty price is refused by the screen at once, both as a toast and as the
 * field's error, while the zero price is refused by the server, so that message is waited for.
 */
package com.velvino.auto.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.usedvehicles.ui.SellCarSellingPriceFragment;
import com.velvino.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Selling a bike, its third step: the selling price. */
@RunWith(RobolectricTestRunner.class)
public class SellPriceTest {

    /**
     * Set anew before each test; stored reads back the classifieds the app posted.
     */
    private ContentServer server;

    @Before
    public void setUp() {
        server = SellFlow.servers();
    }

    @Test
    public void priceIsPostedAndOpensMoreDetails() {
        CarDetailActivity screen = AppTestSupport.launch(CarDetailActivity.class, SellFlow.toPrice(server));
        View form = SellFlow.shown(screen, SellCarSellingPriceFragment.class).getView();
        TextView price = form.findViewById(R.id.editTextSellPrice);
        View postAd = form.findViewById(R.id.textViewSellVehiclePostAd);

        postAd.performClick();
        assertEquals("Please Enter Selling Price", SellFlow.toast());
        assertEquals("Please Enter Selling Price",
                ((TextInputLayout) form.findViewById(R.id.textInputLayoutSellPrice)).getError().toString());

        price.setText("0");
        postAd.performClick();
        AppTestSupport.waitFor("the server's message", () -> "Please enter a valid selling price".equals(SellFlow.toast()));

        price.setText("45000");
        postAd.performClick();
        // A valid price starts the next screen; its arguments carry the server's new classified
        // id, the price and the colour options.
        Intent moreDetails = AppTestSupport.nextStarted(screen);

        assertEquals(CarDetailActivity.FRAGMENT_SELL_VEHICLE_MORE_DETAILS, moreDetails.getIntExtra("fragment_type", -1));
        List<Map<String, String>> classifieds = server.stored("sell_classifieds");
        // The last stored classified is taken as the one this post created.
        Map<String, String> classified = classifieds.get(classifieds.size() - 1);
        assertEquals("45000", classified.get("BikeClassifiedPostForm[price]"));
        Bundle args = moreDetails.getBundleExtra("arguments");
        assertEquals(classified.get("id_classified"), args.getString("id_classified"));
        assertEquals("45000", args.getString("BikeClassifiedPostForm[price]"));
        assertTrue(args.getString("variant_color_options").contains("Ocean Blue"));
    }
}
