/*
 * Robolectric tests of the news home: its category tabs reached from the drawer, one category's
 * story list loaded page by page, and a tapped story opening its article. contentFragment waits
 * for the NewsHomeFragment and then for a NewsContentFragment with a view whose arguments carry
 * the wanted category id; storyPage and storyTitles search that fragment's child fragments,
 * counting only those that have a view. The paging test reads the requests the test server
 * recorded to check which pages of one category were asked for and in what order.
 */
package com.velvino.auto.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.TransitionDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.ui.views.VerticalViewPager;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.news.ui.NewsContentDetailsFragment;
import com.velvino.auto.news.ui.NewsContentFragment;
import com.velvino.auto.news.ui.NewsDetailFragment;
import com.velvino.auto.news.ui.NewsHomeFragment;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** News home: the category tabs, a category's stories page by page, and a tapped story. */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {

    @Test
    public void drawerNewsEntryShowsOneTabPerCategory() {
        HomeActivity home = AppTestSupport.startApp(null);
        AppTestSupport.openDrawerEntry(home, "news");
        AppTestSupport.waitFor("the news home", () -> home.getSupportFragmentManager()
                .findFragmentById(R.id.linear_container) instanceof NewsHomeFragment);
        NewsHomeFragment news = (NewsHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.linear_container);
        TabLayout tabs = news.getView().findViewById(R.id.tabLayout_news_home);
        // Tabs arrive after the categories response, so the test waits until all four exist.
        AppTestSupport.waitFor("the category tabs", () -> tabs.getTabCount() == 4);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("Latest", "Cars", "Bikes", "Industry"), titles);
        ViewPager pager = news.getView().findViewById(R.id.frameLayout_news_content);
        // The pager has one page per tab.
        assertEquals(4, pager.getAdapter().getCount());
        // getItem builds the page fragment for a position, which shows the category id a tab maps
        // to: position 1, the Cars tab, gets id 2.
        NewsContentFragment cars = (NewsContentFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertEquals("2", cars.getArguments().getString("selected_item_id"));
    }

    @Test
    public void categoryStoriesLoadPageByPageAndFlipMovesOneOn() {
        ContentServer server = AppTestSupport.server();
        // Clearing first keeps requests from earlier launches out of the page count below.
        server.clearRequests();
        // A news_home intent has no item id; the screen shows the news home with its category
        // tabs.
        DetailScreenActivity activity = AppTestSupport.launch(DetailScreenActivity.class, NewsTestSupport.detailIntent("news_home", null));
        // Category 1 is the first tab, Latest.
        NewsContentFragment latest = contentFragment(activity, "1");
        VerticalViewPager stories = latest.getView().findViewById(R.id.verticalViewPager_news_content);
        // The first page holds three stories.
        AppTestSupport.waitFor("the first page", () -> stories.getAdapter().getCount() == 3);
        AppTestSupport.waitFor("the first story", () -> storyTitles(latest).contains("Arden Vista facelift revealed with a bigger screen"));

        // Selecting the second-to-last story asks for the next page, until max_page (3); the
        // pager has also made the next tab's page, which asks for its own category.
        stories.setCurrentItem(1);
        AppTestSupport.waitFor("the second page", () -> stories.getAdapter().getCount() == 6);
        // Index 4 is the second-to-last of 6, asking for page 3, which adds two stories for 8 in
        // all.
        stories.setCurrentItem(4);
        AppTestSupport.waitFor("the third page", () -> stories.getAdapter().getCount() == 8);
        // Index 6 is the second-to-last of 8 but page 3 is the last, so no further page should be
        // asked for; settle lets any request that would go out happen before counting.
        stories.setCurrentItem(6);
        AppTestSupport.settle();
        List<String> pages = new ArrayList<>();
        for (ContentServer.Request r : server.requestsTo("/native/get-news-by-category")) {
            // The neighbouring tab's page calls the same endpoint for its own category, so only
            // category 1's requests are kept.
            if (r.param("category_id").equals("1")) {
                pages.add(r.param("page"));
            }
        }
        // Exactly pages 1, 2 and 3, each once and in order.
        assertEquals(List.of("1", "2", "3"), pages);

        // The flip control moves one story on, from index 6 to 7, the last one.
        latest.getView().findViewById(R.id.textViewflip).performClick();
        assertEquals(7, stories.getCurrentItem());
        AppTestSupport.waitFor("the last story", () -> storyTitles(latest).contains("July sales: SUVs lead again"));
    }

    @Test
    public void tappedStoryOpensItsArticle() {
        DetailScreenActivity activity = AppTestSupport.launch(DetailScreenActivity.class, NewsTestSupport.detailIntent("news_home", null));
        NewsContentFragment latest = contentFragment(activity, "1");
        AppTestSupport.waitFor("the first story", () -> storyPage(latest, "1001") != null);
        // The tap goes to the story page's parent layout, the view that takes the click.
        storyPage(latest, "1001").getView().findViewById(R.id.lyt_parent_news_content).performClick();

        Intent intent = AppTestSupport.nextStarted(activity);
        // The story opens through a detail intent of type news with the story's id.
        assertEquals("news", intent.getStringExtra("fragment_type"));
        assertEquals("1001", intent.getStringExtra("selected_item_id"));
        // The started intent is only recorded, so the test launches the detail screen from it
        // itself.
        DetailScreenActivity detail = AppTestSupport.launch(DetailScreenActivity.class, intent);
        TextView title = detail.findViewById(R.id.txt_news_detail_title);
        AppTestSupport.waitFor("the article", () -> title.getText().length() > 0);
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.linear_container) instanceof NewsDetailFragment);
        assertEquals("Arden Vista facelift revealed with a bigger screen", title.getText().toString());
        // The subtitle joins author and date with " | ".
        assertEquals("By Meera Rao | Aug 12, 2019", text(detail, R.id.txt_news_detail_subtitle));
        assertEquals("Arden has taken the wraps off the Vista facelift, with a larger screen and a quieter cabin.",
                text(detail, R.id.txt_news_detail_summary));
        LinearLayout highlights = detail.findViewById(R.id.lyt_news_detail_highlights);
        // Each highlight is its own child row of this layout, three for this article.
        assertEquals(3, highlights.getChildCount());
        assertEquals("10.25-inch touchscreen", ((TextView) highlights.getChildAt(0).findViewById(R.id.txt_news_detail_highlights)).getText().toString());
        WebView body = detail.findViewById(R.id.webview_news_detail_content);
        // The body is loaded as HTML data, so its content is checked in the last loaded data.
        assertTrue(shadowOf(body).getLastLoadData().data.contains("<p>Arden has revealed the facelifted Vista."));
        // The banner cross-fades from its placeholder to the loaded image.
        ImageView banner = detail.findViewById(R.id.img_news_detail_banner);
        // A TransitionDrawable is what the cross-fade leaves in the view once the image has
        // loaded.
        AppTestSupport.waitFor("the banner image", () -> banner.getDrawable() instanceof TransitionDrawable);
    }

    /**
     * Text of a TextView found by id in the activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The news home's page for the category, once the categories have arrived. */
    private static NewsContentFragment contentFragment(FragmentActivity activity, String categoryId) {
        AppTestSupport.waitFor("the news home", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.linear_container) instanceof NewsHomeFragment);
        NewsHomeFragment news = (NewsHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.linear_container);
        // A one-element array lets the lambda below hand its result out, since it cannot assign a
        // local.
        final NewsContentFragment[] found = new NewsContentFragment[1];
        AppTestSupport.waitFor("the category page", () -> {
            for (Fragment f : news.getChildFragmentManager().getFragments()) {
                // A page without a view is not counted yet; if several match, the last one seen is
                // kept.
                if (f instanceof NewsContentFragment && f.getView() != null
                        && categoryId.equals(f.getArguments().getString("selected_item_id"))) {
                    found[0] = (NewsContentFragment) f;
                }
            }
            return found[0] != null;
        });
        // Non-null here, since the wait only ends once a page was found.
        return found[0];
    }

    /** The shown story page of the category's pager for the story id, or null. */
    private static NewsContentDetailsFragment storyPage(NewsContentFragment content, String storyId) {
        for (Fragment f : content.getChildFragmentManager().getFragments()) {
            // The story id is read from the page's parcelable selected_item argument, a
            // ReviewsListItem, whose storyID holds it.
            if (f instanceof NewsContentDetailsFragment && f.getView() != null && storyId.equals(
                    ((com.velvino.auto.reviews.dto.ReviewsListItem) f.getArguments().getParcelable("selected_item")).storyID)) {
                return (NewsContentDetailsFragment) f;
            }
        }
        // Null while no shown page has that id, which lets the caller use this as a wait
        // condition.
        return null;
    }

    /** The titles the category's story pages show. */
    private static List<String> storyTitles(NewsContentFragment content) {
        List<String> titles = new ArrayList<>();
        for (Fragment f : content.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsContentDetailsFragment && f.getView() != null) {
                // Read from each shown page's title view, so the list holds only pages that have a
                // view, not every loaded story.
                titles.add(((TextView) f.getView().findViewById(R.id.txt_news_content_title)).getText().toString());
            }
        }
        return titles;
    }
}
