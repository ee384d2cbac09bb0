/*
 * Checks the app's start path: how the home screen lays out and fills the server's sections, the
 * config banner, drawer entries, push-notification start intents, and starts that are offline or
 * cannot reach the server. Most tests get a home through HomeTestSupport.startHome or
 * AppTestSupport.startApp. The start-failure tests launch SplashActivity themselves and then
 * follow the intent it starts. Expected values are read from the served section JSON through
 * sectionData. The package-visible helpers shownFragment, items, group and text are shared with
 * HomeSectionsTest.
 */
package com.velvino.auto.home;

import static com.velvino.auto.home.HomeTestSupport.section;
import static com.velvino.auto.home.HomeTestSupport.sectionData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.Splash.SplashActivity;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.pushnotifications.dto.PushNotification;
import com.velvino.auto.base.MenuAdapter;
import com.velvino.auto.base.MoreItemsDialogFragment;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.home.dto.NavigationResponse;
import com.velvino.auto.home.ui.ComparisonFragment;
import com.velvino.auto.home.ui.ExclusiveShopFragment;
import com.velvino.auto.home.ui.FeaturedNewsFragment;
import com.velvino.auto.home.ui.HomeFragment;
import com.velvino.auto.home.ui.HomeNewsReviewVideoTab;
import com.velvino.auto.home.ui.HomeScreenMenuFragment;
import com.velvino.auto.home.ui.TrendingFragment;
import com.velvino.auto.home.ui.TrendingVideoHomeFragment;
import com.velvino.auto.home.ui.UsedCarsFragment;
import com.velvino.auto.news.ui.NewsHomeFragment;
import com.velvino.auto.newvehicles.ui.CarHomeFragment;
import com.velvino.auto.photos.ui.PhotosListFragment;
import com.velvino.auto.reviews.ui.ReviewsHomeFragment;
import com.velvino.auto.videos.home.ui.VideosHomeFragmentNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The start's jobs after the first: the home screen, the drawer, a notification start, an offline start. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void homeShowsEachServerSectionInOrderFilledFromItsAddress() {
        HomeActivity home = HomeTestSupport.startHome();
        Map<String, Class<? extends Fragment>> kinds = new HashMap<>();
        kinds.put("featured_news", FeaturedNewsFragment.class);
        kinds.put("tools_services", HomeScreenMenuFragment.class);
        kinds.put("exclusive_shop", ExclusiveShopFragment.class);
        kinds.put("used_cars", UsedCarsFragment.class);
        kinds.put("trending", TrendingFragment.class);
        kinds.put("comparisons", ComparisonFragment.class);
        kinds.put("latest_posts", HomeNewsReviewVideoTab.class);
        kinds.put("featured", HomeFeaturedTab.class);
        kinds.put("videos", TrendingVideoHomeFragment.class);
        // HomeFragment sits in linear_container, and each section's fragment is a child of it,
        // placed in a child view of home_item_container in server order.
        HomeFragment homeFragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.linear_container);
        ViewGroup container = home.findViewById(R.id.home_item_container);
        JsonArray sections = HomeTestSupport.sections();
        assertEquals(sections.size(), container.getChildCount());
        for (int i = 0; i < sections.size(); i++) {
            JsonObject s = sections.get(i).getAsJsonObject();
            // Child view i must hold the fragment for section i. For example, if the first section
            // is "featured_news", child 0 must hold a FeaturedNewsFragment, and the server must
            // have recorded a request to that section's path.
            Fragment shown = homeFragment.getChildFragmentManager().findFragmentById(container.getChildAt(i).getId());
            assertTrue(s.get("section").getAsString(), kinds.get(s.get("section").getAsString()).isInstance(shown));
            if (!(shown instanceof HomeScreenMenuFragment)) { // fixed tiles, nothing to load
                assertFalse(AppTestSupport.server().requestsTo(s.get("path").getAsString()).isEmpty());
            }
        }

        // Lists: the section's title and its rows from the data.
        checkList(home, ExclusiveShopFragment.class, "exclusive_shop", items("exclusive_shop"), R.id.vehicle_count_textView);
        checkList(home, UsedCarsFragment.class, "used_cars", items("used_cars"), R.id.vehicle_count_textView);
        // Trending and comparisons are grouped, and at start they show group 0, so only that
        // group's rows are compared.
        checkList(home, TrendingFragment.class, "trending", group("trending", 0), R.id.vehicle_name_textView);
        checkList(home, ComparisonFragment.class, "comparisons", group("comparisons", 0), R.id.left_title);

        View featuredNews = section(home, FeaturedNewsFragment.class).getView();
        ViewPager carousel = featuredNews.findViewById(R.id.viewpager_center_imageView);
        AppTestSupport.waitFor("the carousel", () -> carousel.getAdapter() != null);
        // The carousel's page count must equal the number of featured news items.
        assertEquals(items("featured_news").size(), carousel.getAdapter().getCount());

        View latest = section(home, HomeNewsReviewVideoTab.class).getView();
        AppTestSupport.waitFor("the latest posts tabs", () -> latest.findViewById(R.id.tabLayout) != null);
        assertEquals(sectionData("latest_posts").get("title").getAsString(), text(latest, R.id.section_title));
        // Tab titles must match the item titles in both order and count.
        assertEquals(titles(sectionData("latest_posts").getAsJsonArray("items")), tabs(latest.findViewById(R.id.tabLayout)));

        View featured = section(home, HomeFeaturedTab.class).getView();
        AppTestSupport.waitFor("the featured tabs", () -> featured.findViewById(R.id.tabLayout_featured_tab) != null);
        JsonObject cars = sectionData("featured").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(cars.get("title").getAsString(), text(featured, R.id.car_btn));
        List<String> carTabs = titles(cars.getAsJsonArray("data"));
        // List.remove takes out the first "Electric" entry, if there is one, so the tab layout
        // must show every car tab except that one.
        carTabs.remove("Electric");
        assertEquals(carTabs, tabs(featured.findViewById(R.id.tabLayout_featured_tab)));

        View videos = section(home, TrendingVideoHomeFragment.class).getView();
        JsonArray videoItems = items("videos");
        AppTestSupport.waitFor("the videos", () -> text(videos, R.id.textView1).length() > 0);
        // textView1 must show video 0 and textView3 video 2, which leaves textView2 for video 1.
        assertEquals(videoItems.get(0).getAsJsonObject().get("title").getAsString(), text(videos, R.id.textView1));
        assertEquals(videoItems.get(2).getAsJsonObject().get("title").getAsString(), text(videos, R.id.textView3));
    }

    @Test
    public void configBannerShowsOnceTheSectionHasLoaded() {
        HomeActivity home = HomeTestSupport.startHome();
        ViewGroup banner = home.findViewById(R.id.adMobView);
        // Advances the main looper's clock by five seconds so delayed work runs before the test
        // waits for the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppTestSupport.waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE);
        // The last child of the banner container must be the AdView, so any children added earlier
        // do not count.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void drawerEntriesOpenTheirScreensWebPagesAndTheMoreLinks() {
        HomeActivity home = HomeTestSupport.startHome();
        RecyclerView menu = home.findViewById(R.id.home_recycler_view);
        List<NavigationResponse.Response.Links> links = ((MenuAdapter) menu.getAdapter()).mNavigationItemList;
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("car", CarHomeFragment.class);
        screens.put("bike", CarHomeFragment.class);
        screens.put("news", NewsHomeFragment.class);
        screens.put("review", ReviewsHomeFragment.class);
        screens.put("videos", VideosHomeFragmentNew.class);
        screens.put("photos", PhotosListFragment.class);
        screens.put("shop", com.velvino.auto.home.WebViewFragment.class);
        for (int i = 0; i < links.size(); i++) {
            NavigationResponse.Response.Links link = links.get(i);
            // Only entries listed in screens are tapped, and the others are skipped.
            if (!screens.containsKey(link.key)) {
                continue;
            }
            AppTestSupport.tapRow(menu, i, R.id.left_nav_imageView);
            Class<?> screen = screens.get(link.key);
            AppTestSupport.waitFor(link.key, () -> screen.isInstance(shownFragment(home)));
            Fragment shown = shownFragment(home);
            // Car and bike both open CarHomeFragment and differ only in their vehicle_type
            // argument. Both must also show the header bookmark icon.
            if (link.key.equals("car") || link.key.equals("bike")) {
                assertEquals(link.key.equals("car") ? Constants.VehicleType.CAR : Constants.VehicleType.BIKE,
                        shown.getArguments().getSerializable("vehicle_type"));
                assertEquals(View.VISIBLE, home.findViewById(R.id.header_share_icon).getVisibility());
            }
            // Any tapped entry that is not native must open the web view on the absolute shop
            // address with an empty action-bar title.
            if (!link.isNative) {
                assertEquals(HomeTestSupport.abs("/web/shop"), shown.getArguments().getString("webview_url"));
                assertEquals("", shown.getArguments().getString("actionbar_title"));
            }
        }

        // "More" must be the last drawer entry. Its dialog must list one row per more link, and
        // the first row must show the first link's label.
        int more = links.size() - 1;
        assertEquals("more", links.get(more).key);
        AppTestSupport.tapRow(menu, more, R.id.left_nav_imageView);
        AppTestSupport.waitFor("the more dialog", () -> home.getSupportFragmentManager()
                .findFragmentByTag(MoreItemsDialogFragment.class.getSimpleName()) != null);
        MoreItemsDialogFragment dialog = (MoreItemsDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MoreItemsDialogFragment.class.getSimpleName());
        RecyclerView moreLinks = dialog.getDialog().findViewById(R.id.more_items);
        AppTestSupport.frames();
        assertEquals(links.get(more).moreLinks.size(), moreLinks.getAdapter().getItemCount());
        assertEquals(links.get(more).moreLinks.get(0).label, text(moreLinks.findViewHolderForAdapterPosition(0).itemView, R.id.more_item));
    }

    @Test
    public void notificationStartOpensTheItemItNames() {
        // A native news notification carrying an id must start DetailScreenActivity for that item,
        // and the home beneath it must show the news section.
        Intent start = notificationIntent("news", true, "/web/news/1002", new PushNotification.Param("id", "1002"));
        HomeActivity home = AppTestSupport.startApp(start);
        Intent detail = AppTestSupport.nextStarted(home);
        assertEquals(DetailScreenActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("news", detail.getStringExtra("fragment_type"));
        assertEquals("1002", detail.getStringExtra("selected_item_id"));
        AppTestSupport.waitFor("the news section under it", () -> shownFragment(home) instanceof NewsHomeFragment);
    }

    @Test
    public void categoryNotificationOpensItsSectionAndWebNotificationItsPage() {
        // A notification with a category instead of an id must only switch the home to its section
        // and start no activity.
        HomeActivity home = AppTestSupport.startApp(notificationIntent("review", true, "/web/reviews",
                new PushNotification.Param("category", "long-term")));
        AppTestSupport.waitFor("the reviews section", () -> shownFragment(home) instanceof ReviewsHomeFragment);
        assertNull(shadowOf(home).getNextStartedActivity());

        // A notification that is not native must open its absolute address in the home's web view
        // fragment.
        HomeActivity web = AppTestSupport.startApp(notificationIntent("offer", false, "/web/offers/monsoon"));
        AppTestSupport.waitFor("the web page", () -> shownFragment(web) instanceof com.velvino.auto.home.WebViewFragment);
        assertEquals(HomeTestSupport.abs("/web/offers/monsoon"), shownFragment(web).getArguments().getString("webview_url"));
    }

    /** The intent a push notification opens (GcmUtility), naming the item it is about. */
    private static Intent notificationIntent(String type, boolean isNative, String url, PushNotification.Param... params) {
        PushNotification item = new PushNotification();
        item.type = type;
        item.is_native = isNative;
        item.url = HomeTestSupport.abs(url);
        // With no params the list is left null rather than empty.
        item.param = params.length == 0 ? null : new ArrayList<>(Arrays.asList(params));
        item.notification_text = "Something new";
        // The intent targets SplashActivity, so these tests go through the splash screen just as a
        // tapped notification does.
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction("notificationMessage")
                .putExtra("is_from_notification", true)
                .putExtra("notification_item", item)
                .putExtra("notificationMessage", item.notification_text);
    }

    @Test
    public void offlineStartSaysSoAndOpensHomeWithoutLoading() {
        AppTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the splash report no connection. It still starts the home
        // and finishes itself.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = AppTestSupport.launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        assertEquals(app.getString(R.string.please_check_internet_connection), ShadowToast.getTextOfLatestToast());
        HomeActivity home = AppTestSupport.launch(HomeActivity.class, AppTestSupport.nextStarted(splash));
        assertTrue(splash.isFinishing());
        AppTestSupport.settle();
        // Without a connection the home must not build the drawer adapter, must hide its progress
        // layout, and must show the no-connection toast again.
        assertNull(((RecyclerView) home.findViewById(R.id.home_recycler_view)).getAdapter());
        assertEquals(View.GONE, home.findViewById(R.id.progressbar_layout).getVisibility());
        assertEquals(app.getString(R.string.please_check_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failingServerStartShowsTheErrorAndOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The server is stopped before the splash starts, so the start's calls fail. The finally
        // block calls server() again even if an assertion throws.
        AppTestSupport.server().stop();
        try {
            SplashActivity splash = AppTestSupport.launch(SplashActivity.class, new Intent(app, SplashActivity.class));
            HomeActivity home = AppTestSupport.launch(HomeActivity.class, AppTestSupport.nextStarted(splash));
            assertEquals(app.getString(R.string.problem_connecting_to_server_text), ShadowToast.getTextOfLatestToast());
            // The hidden progress layout is the sign that the failed menu call has finished, and
            // the drawer must then have no adapter.
            AppTestSupport.waitFor("the menu call to fail", () -> home.findViewById(R.id.progressbar_layout).getVisibility() == View.GONE);
            assertNull(((RecyclerView) home.findViewById(R.id.home_recycler_view)).getAdapter());
        } finally {
            AppTestSupport.server();
        }
    }

    /**
     * Returns the fragment currently in linear_container: HomeFragment on the home screen, or the
     * drawer section or web page that replaced it.
     */
    static Fragment shownFragment(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.linear_container);
    }

    /**
     * Waits for the list's rows, then checks the section title, that the row count equals the data
     * size, and the first row's text in titleId.
     */
    private static void checkList(HomeActivity home, Class<? extends Fragment> type, String key, JsonArray rows, int titleId) {
        View view = section(home, type).getView();
        RecyclerView list = view.findViewById(R.id.horizontal_recycler_view);
        AppTestSupport.waitFor(key, () -> list.getAdapter().getItemCount() > 0);
        AppTestSupport.frames();
        assertEquals(sectionData(key).get("title").getAsString(), text(view, R.id.section_title));
        assertEquals(key, rows.size(), list.getAdapter().getItemCount());
        // Rows without a title field fall back to title1, so for example {"title1":"A"} expects
        // "A" in the first row.
        String first = rows.get(0).getAsJsonObject().has("title") ? rows.get(0).getAsJsonObject().get("title").getAsString()
                : rows.get(0).getAsJsonObject().get("title1").getAsString();
        assertEquals(first, text(list.findViewHolderForAdapterPosition(0).itemView, titleId));
    }

    static JsonArray items(String key) {
        // The section's items array, straight from the served data.
        return sectionData(key).getAsJsonArray("items");
    }

    /** The data of the section's group at the index (cars 0, bikes 1). */
    static JsonArray group(String key, int index) {
        // Each group entry is an object holding its own data array, so data is read from the group
        // at the index.
        return items(key).get(index).getAsJsonObject().getAsJsonArray("data");
    }

    static String text(View parent, int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Collects the title field of each element, in array order.
     */
    private static List<String> titles(JsonArray list) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : list) {
            out.add(e.getAsJsonObject().get("title").getAsString());
        }
        return out;
    }

    private static List<String> tabs(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab with no text into the string "null", which fails any
            // comparison with a real title.
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }
}
