/*
 * Robolectric tests of the news detail screen, each launching DetailScreenActivity with a news
 * detail intent against the test content server. openArticle launches the screen and blocks until
 * the article is bound, so later steps can read loaded views; top returns whichever fragment
 * currently fills the activity's container, which is how the link test sees screens that open in
 * place. One test covers the share chooser and the scroll-to-top button, one drives the page's
 * JavaScript bridge with each link found in the article HTML, and one checks that a failing or
 * unreachable detail request still hides the progress overlay and the widget layout.
 */
package com.velvino.auto.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.news.ui.NewsDetailFragment;
import com.velvino.auto.reviews.ui.ReviewDetailFragment;
import com.velvino.auto.videos.videodetails.ui.VideoDetailsActivity;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A news article: share, scroll to top, its in-article links, and a failing detail request. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    private static DetailScreenActivity openArticle(String id) {
        // The result is dropped; the call only comes before launch, so whatever getting the server
        // sets up is done before the screen makes its first request.
        AppTestSupport.server();
        DetailScreenActivity activity = AppTestSupport.launch(DetailScreenActivity.class, NewsTestSupport.detailIntent("news", id));
        TextView title = activity.findViewById(R.id.txt_news_detail_title);
        // The title has no text until the detail response is bound, so a non-empty title marks the
        // article as loaded.
        AppTestSupport.waitFor("the article", () -> title.getText().length() > 0);
        return activity;
    }

    @Test
    public void shareSendsTheArticleLinkAndTheButtonScrollsBackToTop() {
        DetailScreenActivity activity = openArticle("1001");
        activity.findViewById(R.id.img_news_detail_share).performClick();
        // Tapping share does not send the share intent itself but a chooser that wraps it, which
        // is why the text is read from the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline, then the article's web address ending in its
        // slug and an id query.
        assertEquals("Arden Vista facelift revealed with a bigger screen\n"
                + "https://auto.velvino.com/news/arden-vista-facelift-revealed-1001?id=1001", share.getStringExtra(Intent.EXTRA_TEXT));

        NestedScrollView scroll = activity.findViewById(R.id.nested_scrool_news);
        View top = activity.findViewById(R.id.floatingActionButton);
        // The button can only appear once the content is taller than the viewport; waiting for
        // more than twice its height, e.g. content over 1600 for an 800 viewport, means a scroll
        // of one viewport height stays inside the content.
        AppTestSupport.waitFor("the widgets", () -> scroll.getChildAt(0).getHeight() > 2 * scroll.getHeight());
        assertEquals(View.GONE, top.getVisibility());
        // Scrolling one viewport height down is enough to show the button.
        scroll.scrollTo(0, scroll.getHeight());
        assertEquals(View.VISIBLE, top.getVisibility());
        // The tap both returns the scroll offset to 0 and hides the button again.
        top.performClick();
        assertEquals(0, scroll.getScrollY());
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void linksInTheArticleOpenTheirScreens() {
        DetailScreenActivity activity = openArticle("1001");
        WebView body = activity.findViewById(R.id.webview_news_detail_content);
        // The links come from the last HTML the WebView loaded, in the order their
        // openAndroidDialog calls appear there.
        List<String> links = NewsTestSupport.articleLinks(body);
        assertEquals(List.of("https://auto.velvino.com/reviews/corvale-gt-long-term-2001",
                "https://auto.velvino.com/news/pelham-mini-bookings-1003",
                "https://auto.velvino.com/new-cars/arden-vista",
                "https://auto.velvino.com/videos/marlo-sprint-250-first-ride-3001",
                "https://auto.velvino.com/"), links);
        // The interface registered under AndroidFunction; calling its method here does what a link
        // tap inside the page would do.
        NewsDetailFragment.MyJavaScriptInterface page =
                (NewsDetailFragment.MyJavaScriptInterface) shadowOf(body).getJavascriptInterface("AndroidFunction");

        // Another path opens the car screen's web page, an empty path goes home.
        page.openAndroidDialog(links.get(2));
        Intent car = AppTestSupport.nextStarted(activity);
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        // The car screen is chosen by the int extra fragment_type, 100 here, and gets the full
        // link as its page address.
        assertEquals(100, car.getIntExtra("fragment_type", 0));
        assertEquals(links.get(2), car.getStringExtra("webview_url"));
        page.openAndroidDialog(links.get(4));
        Intent home = AppTestSupport.nextStarted(activity);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP makes the home activity come back to the top of the stack rather than stacking
        // a new one on this screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A review or news story opens in this screen by the id at the end of its slug.
        page.openAndroidDialog(links.get(0));
        // Opening in place goes through a fragment transaction, so the test waits; the id 2001 is
        // the number at the end of the review slug.
        AppTestSupport.waitFor("the review", () -> top(activity) instanceof ReviewDetailFragment
                && "2001".equals(top(activity).getArguments().getString("selected_item_id")));
        page.openAndroidDialog(links.get(1));
        // Both screens are NewsDetailFragment, so the new story is told apart by the title it
        // loads.
        AppTestSupport.waitFor("the other story", () -> top(activity) instanceof NewsDetailFragment
                && "Pelham Mini crosses 10,000 bookings".equals(
                ((TextView) top(activity).getView().findViewById(R.id.txt_news_detail_title)).getText().toString()));

        // A video opens the video screen in place of this one.
        page.openAndroidDialog(links.get(3));
        Intent video = AppTestSupport.nextStarted(activity);
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("3001", video.getStringExtra("selected_item_id"));
        // The video screen replaces this one, so the detail activity finishes after starting it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failingDetailRequestShowsTheErrorAndHidesTheProgress() {
        // No article has id 9999, so the detail request fails and the server's message is shown as
        // a toast.
        DetailScreenActivity activity = AppTestSupport.launch(DetailScreenActivity.class, NewsTestSupport.detailIntent("news", "9999"));
        AppTestSupport.waitFor("the error", () -> "No news article with id 9999".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_news_detail_native).getVisibility());

        // Without the server the failure has no message; the progress overlay still goes away.
        ContentServer server = AppTestSupport.server();
        // With the server stopped the request fails without a message, which checks the overlay
        // still hides when there is no text to show.
        server.stop();
        try {
            DetailScreenActivity offline = AppTestSupport.launch(DetailScreenActivity.class, NewsTestSupport.detailIntent("news", "1001"));
            View progress = offline.findViewById(R.id.progressbar_layout);
            AppTestSupport.waitFor("the progress overlay to go", () -> progress.getVisibility() == View.GONE);
            assertEquals(View.GONE, offline.findViewById(R.id.lyt_news_detail_native).getVisibility());
        } finally {
            // Runs even when the offline checks fail.
            AppTestSupport.server();
        }
    }

    /**
     * The fragment now in the container, which changes as in-article links open new details in
     * place.
     */
    private static Fragment top(DetailScreenActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.linear_container);
    }
}
