/*
 * Robolectric tests drive the preference screen of CarDetailActivity against the shared test
 * server. openLoaded builds the intent the earlier choosing step would build, with a city, a
 * budget range, one fuel and one feature, and it waits until the six priority rows are bound. Each
 * test taps rows through AppTestSupport.tapRow and presses the result button. It then checks what
 * follows: the results intent and the form fields the server stored, a toast when no priority is
 * set, the no-car pop-up, or the connection-error toast. The budget chosen in openLoaded picks the
 * server's answer: 2 to 30 yields cars and 2 to 5 yields none.
 */
package com.velvino.auto.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.dto.Budget;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.RecommendedVehicleOptions;
import com.velvino.auto.newvehicles.ui.ErrorPopUpFragment;
import com.velvino.server.ContentServer;
import com.velvino.server.RecommendRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** My preference (type 102, as help me choose opens it), its results (type 103) and the no-car pop-up. */
@RunWith(RobolectricTestRunner.class)
public class MyPreferenceTest {

    /**
     * Adapter positions of the comfort and safety rows in the priority list; taps and badge reads
     * use them, so they must match the order in which the server's priority rows arrive.
     */
    private static final int COMFORT = 2;
    private static final int SAFETY = 3;

    /**
     * Taps count up a priority: three taps on safety show its high badge and post "3", and one tap
     * on comfort shows the low badge and posts "1".
     */
    @Test
    public void prioritiesRankTheCarsShownAsResultsWhoseStartOverGoesHome() {
        CarDetailActivity activity = openLoaded(2, 30);
        assertEquals("What matters most to you?", ((TextView) activity.findViewById(R.id.title_preference)).getText().toString());
        RecyclerView priorities = activity.findViewById(R.id.preference_list);
        for (int tap = 0; tap < 3; tap++) {
            AppTestSupport.tapRow(priorities, SAFETY, R.id.view_container);
        }
        assertEquals(View.VISIBLE, badge(priorities, SAFETY, R.id.high_priority));
        AppTestSupport.tapRow(priorities, COMFORT, R.id.view_container);
        assertEquals(View.VISIBLE, badge(priorities, COMFORT, R.id.low_priority));

        // One press both posts the preferences and starts the results screen as type 103, carrying
        // the ranked cars as parcelable extras.
        activity.findViewById(R.id.result).performClick();
        Intent results = AppTestSupport.nextStarted(activity);
        assertEquals(103, results.getIntExtra("fragment_type", -1));
        // The server keeps every stored post, so only the last one belongs to this press.
        List<Map<String, String>> posted = AppTestSupport.server().stored("recommend");
        Map<String, String> post = posted.get(posted.size() - 1);
        assertEquals("3", post.get("filter[safety]"));
        assertEquals("1", post.get("filter[comfort]"));
        // These two fields come from the fuel and feature lists given to openLoaded: each Budget's
        // group and key name the field, and its value 1 is sent.
        assertEquals("1", post.get("filter[fuel][diesel]"));
        assertEquals("1", post.get("filter[feature][sunroof]"));
        // Diesel cars sold in Mumbai, safety first: Ravel Terra (safety 9, sunroof) over Corvale GT.
        ArrayList<Cars> top = results.getParcelableArrayListExtra("top_cars");
        assertEquals("Terra", top.get(0).getModelName());
        assertEquals("GT", top.get(1).getModelName());
        assertEquals(2, top.size());
        // Both matching cars are ranked into top_cars, which leaves the other list empty.
        assertEquals(0, results.<Cars>getParcelableArrayListExtra("other_cars").size());

        // nextStarted only records the intent, so the results screen is launched from it here to
        // check what it shows.
        CarDetailActivity shown = AppTestSupport.launch(CarDetailActivity.class, results);
        RecyclerView cars = shown.findViewById(R.id.recommended_cars);
        // The cars list fills asynchronously; frames then lays it out, because
        // findViewHolderForAdapterPosition returns null for rows not yet laid out.
        AppTestSupport.waitFor("the recommended cars", () -> RecommendTestSupport.rows(cars) == 2);
        AppTestSupport.frames();
        assertEquals("Ravel Terra", ((TextView) cars.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vehicle_name)).getText().toString());
        shown.findViewById(R.id.start_over).performClick();
        Intent home = AppTestSupport.nextStarted(shown);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings back the existing home screen and drops the screens above it instead of
        // stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * With no priority set, or with safety tapped back to nothing, the result button only shows a
     * toast and sends no request.
     */
    @Test
    public void resultNeedsAPriorityAndAFourthTapClearsOne() {
        CarDetailActivity activity = openLoaded(2, 30);
        // Counts the result requests made so far; the final check needs the same count, proving
        // neither press reached the server.
        int posts = AppTestSupport.server().requestsTo("/native/my-preference-get-result").size();
        activity.findViewById(R.id.result).performClick();
        assertEquals("Select preference items", ShadowToast.getTextOfLatestToast());

        RecyclerView priorities = activity.findViewById(R.id.preference_list);
        // The fourth tap goes past the highest level and clears the row, so its high badge is
        // hidden again.
        for (int tap = 0; tap < 4; tap++) {
            AppTestSupport.tapRow(priorities, SAFETY, R.id.view_container);
        }
        assertEquals(View.GONE, badge(priorities, SAFETY, R.id.high_priority));
        // Without this reset the toast from the first press would satisfy the next check on its
        // own.
        ShadowToast.reset();
        activity.findViewById(R.id.result).performClick();
        assertEquals("Select preference items", ShadowToast.getTextOfLatestToast());
        // Lets any queued request run before counting, so a request sent late would still be
        // caught.
        AppTestSupport.settle();
        assertEquals(posts, AppTestSupport.server().requestsTo("/native/my-preference-get-result").size());
    }

    @Test
    public void noMatchingCarShowsThePopUpThatStartsOverOrCloses() {
        // A budget of 2 to 5 makes the server find no car, which brings up the pop-up instead of a
        // results screen.
        CarDetailActivity activity = openLoaded(2, 5);
        AppTestSupport.tapRow(activity.findViewById(R.id.preference_list), SAFETY, R.id.view_container);
        activity.findViewById(R.id.result).performClick();
        // The fragment is added before its view is created, so the wait needs both.
        AppTestSupport.waitFor("the no-car pop-up", () -> popUp(activity) != null && popUp(activity).getView() != null);
        View popUp = popUp(activity).getView();
        assertEquals("No car found", ((TextView) popUp.findViewById(R.id.error_msg)).getText().toString());
        // The screen's header is hidden while the pop-up shows; the close button must make it
        // visible again.
        assertEquals(View.GONE, activity.findViewById(R.id.header_layout_container).getVisibility());

        // Start over only starts home; the same pop-up view stays reachable, so its close button
        // is pressed next.
        popUp.findViewById(R.id.start_over).performClick();
        assertEquals(HomeActivity.class.getName(), AppTestSupport.nextStarted(activity).getComponent().getClassName());

        popUp.findViewById(R.id.close_btn).performClick();
        AppTestSupport.settle();
        assertEquals(null, popUp(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_layout_container).getVisibility());
    }

    @Test
    public void serverErrorOnTheResultsSaysSoAndHidesTheProgress() {
        CarDetailActivity activity = openLoaded(2, 30);
        ContentServer server = AppTestSupport.server();
        // Replaces the result route with a 500 reply for this test only.
        server.route("/native/my-preference-get-result", r -> new ContentServer.Reply(500, ContentServer.error(500, "down")));
        try {
            AppTestSupport.tapRow(activity.findViewById(R.id.preference_list), SAFETY, R.id.view_container);
            ShadowToast.reset();
            activity.findViewById(R.id.result).performClick();
            AppTestSupport.waitFor("the error toast", () -> activity.getString(R.string.problem_connecting_to_server_text)
                    .equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, activity.findViewById(R.id.progressbar_layout).getVisibility());
        } finally {
            // Registering the default routes again in finally restores the result route even if an
            // assertion above fails, so later tests get real results.
            new RecommendRoutes().register(server);
        }
    }

    /** My preference opened as help me choose opens it: Mumbai, the budget, long drives, diesel, a sunroof. */
    private static CarDetailActivity openLoaded(int minBudget, int maxBudget) {
        // Starts the test server or reuses the one running before the intent is built.
        AppTestSupport.server();
        RecommendedVehicleOptions options = new RecommendedVehicleOptions();
        options.setCityId("2");
        options.setPinCodeId("400001");
        options.setCityName("Mumbai - 400001");
        options.setMinBudgetValue(minBudget);
        options.setMaXBudgetValue(maxBudget);
        options.setAvgDailyTravelValue(80);
        Bundle arguments = new Bundle();
        arguments.putParcelable("options_list", options);
        // The class list stays empty; only fuel and feature choices feed the post checked in the
        // first test.
        ArrayList<Budget> fuel = new ArrayList<>(), classes = new ArrayList<>(), features = new ArrayList<>();
        // The arguments are label, image path, key, value and group; key "diesel" and group "fuel"
        // become the field filter[fuel][diesel] with value 1.
        fuel.add(new Budget("Diesel", "/img/pref-diesel.png", "diesel", 1, "fuel"));
        features.add(new Budget("Sunroof", "/img/pref-sunroof.png", "sunroof", 1, "feature"));
        // Type 102 selects the preference screen, with the options bundle and the three choice
        // lists as help me choose passes them.
        Intent intent = CarDetailActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 102, arguments, fuel, classes, features);
        CarDetailActivity activity = AppTestSupport.launch(CarDetailActivity.class, intent);
        // Six rows means the priorities have arrived and been bound; frames then lays them out so
        // taps and badge reads find view holders.
        AppTestSupport.waitFor("the priorities", () -> RecommendTestSupport.rows(activity.findViewById(R.id.preference_list)) == 6);
        AppTestSupport.frames();
        return activity;
    }

    /**
     * Returns the visibility of one badge inside a laid-out row; a row that is not laid out gives
     * a null view holder and a NullPointerException.
     */
    private static int badge(RecyclerView list, int position, int badgeId) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(badgeId).getVisibility();
    }

    /**
     * Returns the first ErrorPopUpFragment among the activity's fragments, or null once it has
     * been removed.
     */
    private static Fragment popUp(CarDetailActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ErrorPopUpFragment) {
                return f;
            }
        }
        return null;
    }
}
