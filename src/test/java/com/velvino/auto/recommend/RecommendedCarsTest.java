/*
 * One Robolectric test opens the recommended cars landing in CarDetailActivity as type 104,
 * pointed at the test server's landing content with the toolbar requested. After the title fills
 * in, it checks the landing's texts and its two expert rows. It then follows both ways out: get
 * started and an expert row.
 */
package com.velvino.auto.recommend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.asktheexpert.ui.AskTheExpertActivity;
import com.velvino.auto.car.CarDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recommended cars landing, opened by address as the home screen's tools open it (type 104). */
@RunWith(RobolectricTestRunner.class)
public class RecommendedCarsTest {

    @Test
    public void landingShowsItsContentAndOpensHelpMeChooseAndTheExperts() {
        Bundle arguments = new Bundle();
        // abs turns the server path into a full URL on the running test server, which the screen
        // loads its content from.
        arguments.putString("webview_url", AppTestSupport.server().abs("/native/recommended-car-landing-screen"));
        arguments.putBoolean("isToolbarRequired", true);
        CarDetailActivity activity = RecommendTestSupport.open(104, arguments);

        TextView title = activity.findViewById(R.id.title_recommend_cars);
        // The landing content arrives asynchronously; a non-empty title marks it as shown.
        AppTestSupport.waitFor("the landing content", () -> title.getText().length() > 0);
        assertEquals("Find the right car for you", title.getText().toString());
        assertEquals("Get started", ((Button) activity.findViewById(R.id.get_started)).getText().toString());
        assertEquals("Our expert panel", ((TextView) activity.findViewById(R.id.expert_panel)).getText().toString());
        RecyclerView experts = activity.findViewById(R.id.experts_list);
        assertEquals(2, RecommendTestSupport.rows(experts));

        activity.findViewById(R.id.get_started).performClick();
        Intent helpMeChoose = AppTestSupport.nextStarted(activity);
        assertEquals(CarDetailActivity.class.getName(), helpMeChoose.getComponent().getClassName());
        assertEquals(101, helpMeChoose.getIntExtra("fragment_type", -1));
        assertEquals("Find the right car for you", helpMeChoose.getBundleExtra("arguments").getString("title"));
        // Help me choose, type 101, receives the landing's title and its description text copied
        // from the shown view.
        assertEquals(((TextView) activity.findViewById(R.id.desp)).getText().toString(),
                helpMeChoose.getBundleExtra("arguments").getString("description"));

        // Tapping the second expert's row opens the expert screen, not a car page.
        AppTestSupport.tapRow(experts, 1, R.id.view_container);
        assertEquals(AskTheExpertActivity.class.getName(), AppTestSupport.nextStarted(activity).getComponent().getClassName());
    }
}
