/*
 * Opens the sell screen through SellFlow, taps its FAQ link and checks that the started intent
 * asks for the FAQ fragment. It then launches that intent in a new CarDetailActivity and inspects
 * the rows the FAQ screen builds from the server's data. Questions come numbered, answers do not,
 * and a divider is shown under every row except the last.
 */
package com.velvino.auto.sell;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.usedvehicles.ui.FAQDetailScreen;
import com.velvino.auto.usedvehicles.ui.SellVehicleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The FAQ on selling a bike, opened from the sell screen. */
@RunWith(RobolectricTestRunner.class)
public class SellFaqTest {

    @Before
    public void setUp() {
        SellFlow.servers();
    }

    @Test
    public void faqShowsNumberedQuestionsAndAnswers() {
        SellVehicleFragment sell = SellFlow.openSell();
        sell.getView().findViewById(R.id.faq).performClick();
        Intent intent = AppTestSupport.nextStarted(sell.getActivity());
        assertEquals(CarDetailActivity.FRAGMENT_FAQ_SCREEN, intent.getIntExtra("fragment_type", -1));

        CarDetailActivity screen = AppTestSupport.launch(CarDetailActivity.class, intent);
        FAQDetailScreen faq = SellFlow.shown(screen, FAQDetailScreen.class);
        LinearLayout rows = faq.getView().findViewById(R.id.faq_screen);
        // The rows are added once the server answers, so the test polls until all four are there.
        AppTestSupport.waitFor("the questions", () -> rows.getChildCount() == 4);
        assertEquals("1. How do I sell my bike here?",
                ((TextView) rows.getChildAt(0).findViewById(R.id.questions)).getText().toString());
        assertEquals("No. Listing a bike is free.",
                ((TextView) rows.getChildAt(1).findViewById(R.id.answers)).getText().toString());
        assertEquals("4. Who can see my mobile number?",
                ((TextView) rows.getChildAt(3).findViewById(R.id.questions)).getText().toString());
        // The divider view is shown on the third row but gone on the fourth, the last.
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.view).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(3).findViewById(R.id.view).getVisibility());
    }
}
