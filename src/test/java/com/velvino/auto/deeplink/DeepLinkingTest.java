/*
 * Opens outside links in DeepLinkingActivity and AppIndexingActivity as a view intent would, and
 * checks which screen each one starts. A link that names a known section leads to
 * DetailScreenActivity, with a fragment_type and a selected_item_id taken from the path; for
 * example, news/…-1001 gives news and 1001. Other links go to CarDetailActivity, with the link as
 * webview_url. With the content server stopped, or with no active network, both activities start
 * HomeActivity instead. route launches the activity, takes its next started intent and requires
 * the activity to be finishing; the two assert helpers then check the target.
 */
package com.velvino.auto.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.deeplinking.AppIndexingActivity;
import com.velvino.auto.deeplinking.DeepLinkingActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links opened from outside: DeepLinkingActivity and AppIndexingActivity, and their failures. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkingTest {

    @Test
    public void deepLinkLoadsTheConfigThenOpensTheScreenTheLinkNames() {
        ContentServer server = AppTestSupport.server();
        // Clearing the recorded requests first lets the config check below see only what this
        // first link caused.
        server.clearRequests();
        Intent news = route(DeepLinkingActivity.class, "http://auto.velvino.com/news/arden-vista-facelift-revealed-1001");
        // A request to /native/config is expected by the time the first link has been routed.
        assertFalse(server.requestsTo("/native/config").isEmpty());
        assertDetail(news, "news", "1001");
        assertDetail(route(DeepLinkingActivity.class, "https://auto.velvino.com/videos/marlo-sprint-250-first-ride-3001"), "videos", "3001");
        // A slug's trailing number becomes the id, as with 1001 and 3001 above. A path with no
        // number uses its last segment, as launches does here. A car model path maps to the type
        // new-cars/models with its number, 7011.
        assertDetail(route(DeepLinkingActivity.class, "https://auto.velvino.com/new-cars/launches"), "new-cars/launches", "launches");
        assertDetail(route(DeepLinkingActivity.class, "https://auto.velvino.com/new-cars/arden-vista-7011"), "new-cars/models", "7011");
        assertDetail(route(DeepLinkingActivity.class, "https://auto.velvino.com/new-bikes/popular-bike-models"), "new-bikes/popular-bike-models", "popular-bike-models");
        // compare-bikes has no further segment, and the expected id is the empty string.
        assertDetail(route(DeepLinkingActivity.class, "https://auto.velvino.com/compare-bikes"), "compare-bikes", "");
        assertDetail(route(DeepLinkingActivity.class, "https://auto.velvino.com/research/recommend-cars"), "research", "recommend-cars");
        // The offers path is not among those above, so the link goes to CarDetailActivity with
        // fragment_type 100 and the full link as webview_url. Here fragment_type is read as an
        // int, with a default of 0.
        Intent other = route(DeepLinkingActivity.class, "https://auto.velvino.com/offers/year-end");
        assertEquals(CarDetailActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(100, other.getIntExtra("fragment_type", 0));
        assertEquals("https://auto.velvino.com/offers/year-end", other.getStringExtra("webview_url"));
    }

    @Test
    public void appIndexingLinkOpensListingsDetailsOrTheWebView() {
        // Called as the other tests do before routing; the returned server is not needed here.
        AppTestSupport.server();
        Intent listing = route(AppIndexingActivity.class, "https://auto.velvino.com/news");
        assertEquals(DetailScreenActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals("news_home", listing.getStringExtra("fragment_type"));
        // A bare section path, news or reviews, opens the listing type news_home or reviews_home.
        // A reviews slug with a number opens that review's detail.
        assertEquals("reviews_home", route(AppIndexingActivity.class, "https://auto.velvino.com/reviews").getStringExtra("fragment_type"));
        assertDetail(route(AppIndexingActivity.class, "https://auto.velvino.com/reviews/corvale-gt-long-term-2001"), "reviews", "2001");
        // From this activity a photos link is not mapped to a screen, so it goes to the web view
        // with the link unchanged.
        Intent web = route(AppIndexingActivity.class, "https://auto.velvino.com/photos/motor-show-4001");
        assertEquals(CarDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://auto.velvino.com/photos/motor-show-4001", web.getStringExtra("webview_url"));
    }

    @Test
    public void withoutConfigOrNetworkBothOpenTheHomeScreenAndFinish() {
        ContentServer server = AppTestSupport.server();
        // Stopping the server covers the missing-config case. The finally block restarts it even
        // if an assertion fails, so the network half below still has a server.
        server.stop();
        try {
            assertHome(route(DeepLinkingActivity.class, "https://auto.velvino.com/news/arden-vista-1001"));
            assertHome(route(AppIndexingActivity.class, "https://auto.velvino.com/news/arden-vista-1001"));
        } finally {
            ContentServer.start();
        }
        Context app = RuntimeEnvironment.getApplication();
        // Setting no active network through the Robolectric shadow of ConnectivityManager covers
        // the second failure, with the server running again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertHome(route(DeepLinkingActivity.class, "https://auto.velvino.com/reviews/corvale-gt-2001"));
        assertHome(route(AppIndexingActivity.class, "https://auto.velvino.com/reviews/corvale-gt-2001"));
    }

    /** Opens the link in the activity as the system would and returns what it starts; it must finish. */
    private static Intent route(Class<? extends Activity> type, String link) {
        // The link goes in as the data of an ACTION_VIEW intent. setClass pins it to the activity
        // under test instead of resolving it through intent filters.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.setClass(RuntimeEnvironment.getApplication(), type);
        Activity activity = AppTestSupport.launch(type, view);
        Intent next = AppTestSupport.nextStarted(activity);
        // Both routing activities are expected to hand off and finish, whichever target they pick.
        assertTrue(activity.isFinishing());
        return next;
    }

    private static void assertDetail(Intent intent, String type, String id) {
        // Checks that the target is DetailScreenActivity and that the fragment_type and
        // selected_item_id string extras equal the expected type and id.
        assertEquals(DetailScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("fragment_type"));
        assertEquals(id, intent.getStringExtra("selected_item_id"));
    }

    private static void assertHome(Intent intent) {
        // Only the component class is checked, not any extras.
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
    }
}
