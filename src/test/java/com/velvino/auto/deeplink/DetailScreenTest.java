/*
 * Starts DetailScreenActivity directly with a range of fragment_type values and checks two things:
 * the fragment it places, and the selected type it records on AutoApplication. The photos type
 * instead starts PhotosDetailActivity with the item id and finishes. ShadowAppIndexApi is
 * installed for the app-indexing package. With it, the news and review screens must call start
 * once while shown, and end once after pause and stop. A recreate must leave only one
 * NewsHomeFragment. The helpers build the intent, read the fragment in linear_container, and run
 * one type through create, checks and teardown.
 */
package com.velvino.auto.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.AutoApplication;
import com.velvino.auto.R;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.news.ui.NewsHomeFragment;
import com.velvino.auto.newvehicles.ui.CarHomeFragment;
import com.velvino.auto.photos.ui.PhotosDetailActivity;
import com.velvino.auto.reviews.ui.ReviewsHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** DetailScreenActivity's own types, and the screens in it that report app indexing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppIndexApi.class, instrumentedPackages = "com.google.android.gms.appindexing")
public class DetailScreenTest {

    @Test
    public void detailScreenTypesOpenWhatTheyName() {
        AppTestSupport.server();
        assertScreen("news_home", NewsHomeFragment.class, null);
        assertScreen("reviews_home", ReviewsHomeFragment.class, null);
        // Several url-style types map to the same CarHomeFragment. They differ only in the
        // selected type they set, such as compare-cars setting compare_cars.
        assertScreen("compare-cars", CarHomeFragment.class, "compare_cars");
        assertScreen("new-cars/launches", CarHomeFragment.class, "latest_cars");
        assertScreen("new-bikes/popular-bike-models", CarHomeFragment.class, "popular_bikes");
        assertScreen("upcoming-bikes", CarHomeFragment.class, "upcoming_bikes");
        assertScreen("research", CarHomeFragment.class, "recommend_cars");

        // Only create is run, since the photos type hands off during creation. The next started
        // activity can therefore be read at once.
        ActivityController<DetailScreenActivity> photos = Robolectric.buildActivity(DetailScreenActivity.class,
                detail("photos", "4001")).create();
        Intent gallery = shadowOf(photos.get()).getNextStartedActivity();
        assertEquals(PhotosDetailActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("4001", gallery.getStringExtra("selected_item_id"));
        assertTrue(photos.get().isFinishing());
    }

    @Test
    public void newsAndReviewScreensReportTheirViewsToAppIndexing() {
        AppTestSupport.server();
        for (Intent intent : Arrays.asList(detail("news_home", null), detail("reviews_home", null), detail("reviews", "2001"))) {
            // The shared record is cleared for each screen, so each screen's calls are checked
            // alone.
            ShadowAppIndexApi.sCalls.clear();
            ActivityController<DetailScreenActivity> controller = Robolectric.buildActivity(DetailScreenActivity.class, intent).setup();
            AppTestSupport.settle();
            // After setup and settle, a shown screen must have called start exactly once and end
            // not yet.
            assertEquals(Arrays.asList("start"), ShadowAppIndexApi.sCalls);
            controller.pause().stop();
            // Pausing and stopping must add exactly one end. destroy runs after this check, so any
            // calls it makes are not asserted.
            assertEquals(Arrays.asList("start", "end"), ShadowAppIndexApi.sCalls);
            controller.destroy();
        }
    }

    @Test
    public void recreateKeepsASingleDetailScreen() {
        AppTestSupport.server();
        ActivityController<DetailScreenActivity> controller = Robolectric.buildActivity(DetailScreenActivity.class,
                detail("news_home", null)).setup();
        AppTestSupport.settle();
        // recreate rebuilds the activity from saved state. Counting every NewsHomeFragment in the
        // manager catches a restored fragment plus a newly added one.
        controller.recreate();
        AppTestSupport.settle();
        int screens = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsHomeFragment) {
                screens++;
            }
        }
        assertEquals(1, screens);
    }

    private static void assertScreen(String type, Class<? extends Fragment> screen, String selectedType) {
        // Resetting first means the selected type read after create comes from this intent alone.
        // The listing types expect null.
        AutoApplication.getInstance().setResetSelectedType();
        ActivityController<DetailScreenActivity> controller = Robolectric.buildActivity(DetailScreenActivity.class, detail(type, null)).create();
        // The selected type is read right after create, before start, so it must be set during
        // creation. The type string is the assertion message.
        assertEquals(type, selectedType, AutoApplication.getInstance().getSelectedType());
        controller.start().resume().visible();
        AppTestSupport.settle();
        assertTrue(type, screen.isInstance(fragment(controller.get())));
        // Each run is torn down, so the next type starts on a fresh activity.
        controller.pause().stop().destroy();
    }

    private static Fragment fragment(DetailScreenActivity activity) {
        // The detail screen's fragment is looked up by the container id linear_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.linear_container);
    }

    private static Intent detail(String type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailScreenActivity.class);
        intent.putExtra("fragment_type", type);
        // A null id is still put as an extra, so the activity gets the key with a null value.
        intent.putExtra("selected_item_id", id);
        return intent;
    }
}
