/*
 * Robolectric tests cover the reviews section against the shared test server: the drawer entry's
 * category tabs, a category's paged list, and a review's detail. categoryList, openReview and
 * widgetView poll through AppTestSupport.waitFor until the asynchronously loaded fragment or view
 * exists, then return it for the assertions. The paging tests scroll the list to its end to
 * trigger each next page. They read the server's recorded requests to prove which pages were asked
 * for, and one test stops the server to make a page fail. The detail tests follow the review's
 * share button, its links called through the page's JavaScript interface, and its widgets.
 */
package com.velvino.auto.reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.ui.WebViewActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.news.NewsTestSupport;
import com.velvino.auto.news.ui.NewsDetailFragment;
import com.velvino.auto.news.ui.RelatedArticlesWidgetFragment;
import com.velvino.auto.news.ui.UpcomingWidgetFragment;
import com.velvino.auto.photos.ui.PhotosDetailActivity;
import com.velvino.auto.reviews.ui.ModelWidgetFragment;
import com.velvino.auto.reviews.ui.ReviewDetailFragment;
import com.velvino.auto.reviews.ui.ReviewsHomeFragment;
import com.velvino.auto.reviews.ui.ReviewsListFragment;
import com.velvino.auto.reviews.ui.adapter.ReviewsListEndlessAdapter;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Reviews: the category tabs, a category's endless list, and a review with its links and widgets. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    @Test
    public void drawerReviewEntryShowsOneTabPerCategory() {
        // Starts the app at home with no extra intent, then opens the reviews entry from the
        // drawer.
        HomeActivity home = AppTestSupport.startApp(null);
        AppTestSupport.openDrawerEntry(home, "review");
        // The reviews home replaces the container's fragment asynchronously, so the wait checks
        // its class.
        AppTestSupport.waitFor("the reviews home", () -> home.getSupportFragmentManager()
                .findFragmentById(R.id.linear_container) instanceof ReviewsHomeFragment);
        View reviews = home.getSupportFragmentManager().findFragmentById(R.id.linear_container).getView();
        TabLayout tabs = reviews.findViewById(R.id.tabLayout_reviews_home);
        // The tabs are built from the categories the server sends, so their count is waited for.
        AppTestSupport.waitFor("the category tabs", () -> tabs.getTabCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("Cars", "Bikes", "Long-term"), titles);
        ViewPager pager = reviews.findViewById(R.id.viewPager_reviews_home);
        // Asks the pager's adapter for the second page's fragment directly, without showing it, to
        // read the category id it is given.
        Fragment bikes = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(bikes instanceof ReviewsListFragment);
        assertEquals("12", bikes.getArguments().getString("selected_item_id"));
    }

    @Test
    public void categoryListLoadsTheNextPageAtTheEndUntilMaxPage() {
        ContentServer server = AppTestSupport.server();
        // Clears earlier requests so the page list collected at the end counts only this test's
        // requests.
        server.clearRequests();
        RecyclerView list = categoryList(AppTestSupport.launch(DetailScreenActivity.class, NewsTestSupport.detailIntent("reviews_home", null)), "11");
        // The first page of category 11 has three reviews.
        AppTestSupport.waitFor("the first page", () -> list.getAdapter().getItemCount() == 3);
        View row = AppTestSupport.row(list, 0);
        assertEquals("Corvale GT long-term review: month three", text(row, R.id.txt_reviews_list_row_title));
        assertEquals("Rahul Menon", text(row, R.id.txt_reviews_list_author_row_name));
        assertEquals("Aug 11, 2019", text(row, R.id.txt_reviews_list_publish_row_date));
        // The rating bar shows the row's score as a progress value of 85.
        assertEquals(85, ((ProgressBar) row.findViewById(R.id.progress_bar_reviews_list_row_rating)).getProgress());

        // At the end a footer row shows while the next page loads.
        list.scrollBy(0, 100000);
        // The 3 reviews plus one footer row make 4.
        assertEquals(4, list.getAdapter().getItemCount());
        // The footer row has a different view type from a review row.
        assertFalse(list.getAdapter().getItemViewType(3) == list.getAdapter().getItemViewType(0));
        // The second page adds three reviews, and the footer is gone: 3 + 3 = 6.
        AppTestSupport.waitFor("the second page", () -> list.getAdapter().getItemCount() == 6);
        assertEquals("Arden Polo Cross review", text(AppTestSupport.row(list, 4), R.id.txt_reviews_list_row_title));
        list.scrollBy(0, 100000);
        // The third page adds one review, 6 + 1 = 7, which is the last page.
        AppTestSupport.waitFor("the third page", () -> list.getAdapter().getItemCount() == 7);
        list.scrollBy(0, 100000);
        AppTestSupport.settle();
        // Past the last page no footer row comes back and the list is told: scrolling on throws nothing.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        AppTestSupport.settle();
        assertEquals(7, list.getAdapter().getItemCount());
        // Every visible child is a review view holder, so no footer row is left at the bottom.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildViewHolder(list.getChildAt(i)) instanceof ReviewsListEndlessAdapter.ReviewsListViewHolder);
        }
        List<String> pages = new ArrayList<>();
        // Collects the page parameter of each category 11 request in order; exactly 1, 2, 3 means
        // no page was fetched twice and none past the last.
        for (ContentServer.Request r : server.requestsTo("/native/get-reviews-by-category")) {
            if (r.param("category_id").equals("11")) {
                pages.add(r.param("page"));
            }
        }
        assertEquals(List.of("1", "2", "3"), pages);
    }

    @Test
    public void failedPageLetsPagingGoOn() {
        ContentServer server = AppTestSupport.server();
        RecyclerView list = categoryList(AppTestSupport.launch(DetailScreenActivity.class, NewsTestSupport.detailIntent("reviews_home", null)), "11");
        AppTestSupport.waitFor("the first page", () -> list.getAdapter().getItemCount() == 3);
        // Stopping the server makes the next page request fail.
        server.stop();
        try {
            list.scrollBy(0, 100000);
            AppTestSupport.waitFor("the failure", () -> "Problem connecting to server".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Calling server() again brings a server back, even after a failure, for the retry
            // below and for later tests.
            AppTestSupport.server();
        }
        // The count after the failure is the baseline; the retry must add rows to it.
        int shown = list.getAdapter().getItemCount();
        // Scrolling away and back to the end asks for the page again, proving the failure did not
        // stop paging.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        AppTestSupport.waitFor("the next page", () -> list.getAdapter().getItemCount() > shown);
    }

    @Test
    public void tappedReviewOpensItsDetailWithShareAndScrollToTop() {
        DetailScreenActivity activity = AppTestSupport.launch(DetailScreenActivity.class, NewsTestSupport.detailIntent("reviews_home", null));
        RecyclerView list = categoryList(activity, "11");
        // Tapping a row's parent layout starts the detail with the review's id and its category as
        // string extras.
        AppTestSupport.row(list, 0).findViewById(R.id.lyt_parent_reviews_list_row).performClick();
        Intent intent = AppTestSupport.nextStarted(activity);
        assertEquals(DetailScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("reviews", intent.getStringExtra("fragment_type"));
        assertEquals("2001", intent.getStringExtra("selected_item_id"));
        assertEquals("11", intent.getStringExtra("category"));

        // The recorded intent is launched to open the review itself.
        DetailScreenActivity detail = openReview(intent);
        assertEquals("Corvale GT long-term review: month three", text(detail.getWindow().getDecorView(), R.id.txt_review_detail_title));
        assertEquals("By Rahul Menon | Aug 11, 2019", text(detail.getWindow().getDecorView(), R.id.txt_review_detail_subtitle));
        // The review's three highlights each become a child of the highlights layout.
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.lyt_review_detail_highlights)).getChildCount());
        WebView body = detail.findViewById(R.id.webview_review_detail_content);
        // The body is loaded as HTML data prefixed with a style block, followed by the review
        // text.
        assertTrue(shadowOf(body).getLastLoadData().data.startsWith("<style>"));
        assertTrue(shadowOf(body).getLastLoadData().data.contains("the GT still feels special"));

        detail.findViewById(R.id.img_reviews_detail_share).performClick();
        // The share button starts a chooser; the share intent sits in the chooser's EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline, and the review's address built from its slug
        // and id.
        assertEquals("Corvale GT long-term review: month three\n"
                + "https://auto.velvino.com/reviews/corvale-gt-long-term-review-month-three-2001?id=2001",
                share.getStringExtra(Intent.EXTRA_TEXT));

        NestedScrollView scroll = detail.findViewById(R.id.nested_scrool_reviews);
        View top = detail.findViewById(R.id.floatingActionButton);
        // Waits until the content is more than twice the viewport tall, so scrolling down one
        // viewport is possible.
        AppTestSupport.waitFor("the widgets", () -> scroll.getChildAt(0).getHeight() > 2 * scroll.getHeight());
        // Scrolling one viewport down shows the scroll-to-top button; pressing it returns to 0 and
        // hides it again.
        scroll.scrollTo(0, scroll.getHeight());
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        assertEquals(0, scroll.getScrollY());
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void linksInTheReviewOpenTheirScreens() {
        // Opens review 2001 directly, with no list in front of it.
        DetailScreenActivity detail = openReview(NewsTestSupport.detailIntent("reviews", "2001"));
        WebView body = detail.findViewById(R.id.webview_review_detail_content);
        List<String> links = NewsTestSupport.articleLinks(body);
        assertEquals(4, links.size());
        // The object registered as "AndroidFunction" is what the page's script calls when a link
        // is tapped, so calling it here stands for a tap.
        ReviewDetailFragment.MyJavaScriptInterface page =
                (ReviewDetailFragment.MyJavaScriptInterface) shadowOf(body).getJavascriptInterface("AndroidFunction");

        // The offers path opens the car screen as type 100.
        page.openAndroidDialog("https://auto.velvino.com/offers");
        Intent car = AppTestSupport.nextStarted(detail);
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(100, car.getIntExtra("fragment_type", 0));
        // An empty path goes home, and nothing else.
        page.openAndroidDialog("https://auto.velvino.com/");
        assertEquals(HomeActivity.class.getName(), AppTestSupport.nextStarted(detail).getComponent().getClassName());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // A news path does not start an activity; it loads the story into this screen's container.
        page.openAndroidDialog("https://auto.velvino.com/news/arden-vista-facelift-revealed-1001");
        AppTestSupport.waitFor("the news story", () -> detail.getSupportFragmentManager()
                .findFragmentById(R.id.linear_container) instanceof NewsDetailFragment);
        // A photos path starts the photo screen with the trailing number of the path, 4001, as its
        // item id.
        page.openAndroidDialog("https://auto.velvino.com/photos/motor-show-concepts-4001");
        Intent photos = AppTestSupport.nextStarted(detail);
        assertEquals(PhotosDetailActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("4001", photos.getStringExtra("selected_item_id"));
    }

    @Test
    public void widgetsShowUnderTheReview() {
        DetailScreenActivity detail = openReview(NewsTestSupport.detailIntent("reviews", "2001"));
        // The review fragment is needed to reach its child fragments, which hold the widgets.
        ReviewDetailFragment review = (ReviewDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.linear_container);
        RecyclerView widgets = detail.findViewById(R.id.recyclerview_review_detail_widgets);
        AppTestSupport.waitFor("the widgets", () -> widgets.getAdapter() != null);
        // The widget list has seven entries.
        assertEquals(7, widgets.getAdapter().getItemCount());
        View model = widgetView(review, ModelWidgetFragment.class);
        assertEquals("Corvale GT", text(model, R.id.model_name));
        assertEquals(87, ((ProgressBar) model.findViewById(R.id.progress_bar_reviews_list_row_rating)).getProgress());
        assertEquals("1984 cc", text(model, R.id.engine_cc));
        // The model widget's book button opens the web screen at the server's test-drive page for
        // that model.
        model.findViewById(R.id.book_btn).performClick();
        Intent book = AppTestSupport.nextStarted(detail);
        assertEquals(WebViewActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(AppTestSupport.server().url() + "/web/test-drive/corvale-gt", book.getStringExtra("webview_url"));

        assertEquals("Corvale GT Sport", text(widgetView(review, UpcomingWidgetFragment.class), R.id.vehicle_name));
        // The first related article row; tapping its image opens that review, 2003, as a new
        // detail.
        View related = AppTestSupport.row(widgetView(review, RelatedArticlesWidgetFragment.class)
                .findViewById(R.id.recycler_related_articals), 0);
        related.findViewById(R.id.img_related_artical_widget_item).performClick();
        Intent story = AppTestSupport.nextStarted(detail);
        assertEquals("reviews", story.getStringExtra("fragment_type"));
        assertEquals("2003", story.getStringExtra("selected_item_id"));
    }

    /**
     * Starts the server, launches the given intent, and waits until the review's title is filled,
     * which marks the review as loaded.
     */
    private static DetailScreenActivity openReview(Intent intent) {
        AppTestSupport.server();
        DetailScreenActivity detail = AppTestSupport.launch(DetailScreenActivity.class, intent);
        TextView title = detail.findViewById(R.id.txt_review_detail_title);
        AppTestSupport.waitFor("the review", () -> title.getText().length() > 0);
        return detail;
    }

    /**
     * Polls the review's child fragments until one of the given class has a view; the one-element
     * array carries the view out of the lambda, and the last match wins.
     */
    private static View widgetView(ReviewDetailFragment review, Class<?> kind) {
        final View[] found = new View[1];
        AppTestSupport.waitFor("the widget " + kind.getSimpleName(), () -> {
            for (Fragment f : review.getChildFragmentManager().getFragments()) {
                if (kind.isInstance(f) && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The list of the reviews home's page for the category, once the categories have arrived. */
    private static RecyclerView categoryList(FragmentActivity activity, String categoryId) {
        // Polls until a list fragment for the given category has a view whose list has the endless
        // adapter set, so paging can be driven on it.
        final RecyclerView[] found = new RecyclerView[1];
        AppTestSupport.waitFor("the category list", () -> {
            for (Fragment f : AppTestSupport.fragments(activity.getSupportFragmentManager())) {
                if (f instanceof ReviewsListFragment && f.getView() != null
                        && categoryId.equals(f.getArguments().getString("selected_item_id"))) {
                    found[0] = f.getView().findViewById(R.id.recycler_view_common);
                }
            }
            return found[0] != null && found[0].getAdapter() instanceof ReviewsListEndlessAdapter;
        });
        return found[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
