/*
 * Drives the home screen under Robolectric from a full app start and checks which activity intent
 * or in-app fragment each section's taps produce, comparing against the same server JSON the
 * sections were filled from. Each test calls HomeTestSupport.startHome, taps a view, and then pops
 * the launched intent with shadowOf(home).getNextStartedActivity. Because that call takes intents
 * from a queue, every tap that launches something must be read before the next tap, or later
 * assertions would match the wrong intent. The private helpers at the bottom find a section's
 * list, open the "more" dialog, look up drawer entries, and hold the intent checks that web,
 * comparison and vehicle-home launches share. The JSON readers items, group and text come from
 * HomeStartTest.
 */
package com.velvino.auto.home;

import static com.velvino.auto.home.HomeStartTest.group;
import static com.velvino.auto.home.HomeStartTest.items;
import static com.velvino.auto.home.HomeStartTest.shownFragment;
import static com.velvino.auto.home.HomeStartTest.text;
import static com.velvino.auto.home.HomeTestSupport.abs;
import static com.velvino.auto.home.HomeTestSupport.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvino.auto.AppTestSupport;
import com.velvino.auto.AutoApplication;
import com.velvino.auto.R;
import com.velvino.auto.asktheexpert.ui.AskTheExpertActivity;
import com.velvino.auto.base.MenuAdapter;
import com.velvino.auto.base.MoreItemsDialogFragment;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.home.WebViewFragmentInside;
import com.velvino.auto.home.dto.NavigationResponse;
import com.velvino.auto.home.ui.ComparisonFragment;
import com.velvino.auto.home.ui.ExclusiveShopFragment;
import com.velvino.auto.home.ui.FavouriteListingActivity;
import com.velvino.auto.home.ui.FeaturedNewsFragment;
import com.velvino.auto.home.ui.HomeFragment;
import com.velvino.auto.home.ui.HomeNewsReviewVideoTab;
import com.velvino.auto.home.ui.HomeScreenMenuFragment;
import com.velvino.auto.home.ui.NotificationHubActivity;
import com.velvino.auto.home.ui.SettingsActivity;
import com.velvino.auto.home.ui.TrendingFragment;
import com.velvino.auto.home.ui.TrendingVideoHomeFragment;
import com.velvino.auto.home.ui.UsedCarsFragment;
import com.velvino.auto.news.ui.NewsHomeFragment;
import com.velvino.auto.newvehicles.ui.CarHomeFragment;
import com.velvino.auto.search.ui.SearchFragment;
import com.velvino.auto.usedvehicles.ui.UsedVehicleHomeFragment;
import com.velvino.auto.videos.home.ui.VideosHomeFragmentNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each home section's taps, the header and the "more" dialog, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeSectionsTest {

    @Test
    public void featuredNewsOpensNativeItemsInDetailAndOthersByLink() {
        HomeActivity home = HomeTestSupport.startHome();
        FeaturedNewsFragment carousel = section(home, FeaturedNewsFragment.class);
        JsonArray data = items("featured_news");
        // The carousel holds one child fragment per featured item, so waiting until the counts
        // match means every page exists before the loop starts.
        AppTestSupport.waitFor("the carousel pages", () -> carousel.getChildFragmentManager().getFragments().size() == data.size());
        List<String> detailTypes = Arrays.asList("news", "reviews", "videos", "photos");
        // Pages are matched to their data by the title they show, through byField, so the check
        // does not depend on the order the child manager lists them in.
        for (Fragment page : carousel.getChildFragmentManager().getFragments()) {
            JsonObject item = byField(data, "title", text(page.getView(), R.id.title));
            page.getView().findViewById(R.id.featured_image).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            // For example, an item with is_native true and type "reviews" must open
            // DetailScreenActivity with its id_link as selected_item_id. A native item whose type
            // is outside detailTypes, or any item with is_native false, must open
            // HomeDetailActivity on its link made absolute by abs.
            if (item.get("is_native").getAsBoolean() && detailTypes.contains(item.get("type").getAsString())) {
                assertEquals(DetailScreenActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(item.get("type").getAsString(), opened.getStringExtra("fragment_type"));
                assertEquals(item.get("id_link").getAsString(), opened.getStringExtra("selected_item_id"));
            } else {
                assertWebPage(opened, HomeDetailActivity.class, abs(item.get("link").getAsString()));
            }
        }
    }

    @Test
    public void toolTilesOpenVehicleHomeWithTheirLinkOrTheirWebPage() {
        HomeActivity home = HomeTestSupport.startHome();
        View tools = section(home, HomeScreenMenuFragment.class).getView();
        // The bike toggle must show the bike tiles and hide the car tiles before any bike tile is
        // clicked, because several of the tiles below belong to the bike group.
        tools.findViewById(R.id.bike_btn).performClick();
        assertEquals(View.VISIBLE, tools.findViewById(R.id.linearLayoutBikes).getVisibility());
        assertEquals(View.GONE, tools.findViewById(R.id.linearLayoutCars).getVisibility());
        // Maps each tile's view id to the exact address its CarDetailActivity intent must carry.
        // Each tile launches on its own, so the HashMap's iteration order does not matter.
        Map<Integer, String> webTiles = new HashMap<>();
        webTiles.put(R.id.cardView30, "https://portal.example/research/monthly-payments");
        webTiles.put(R.id.cardView31, "https://portal.example/research/cost-to-own");
        webTiles.put(R.id.cardViewBikes21, "https://portal.example/shop/bikes");
        webTiles.put(R.id.cardViewBikes23, "https://portal.example/bike-dealers");
        webTiles.put(R.id.cardViewBikes31, "https://portal.example/research/bike-emi-calculator");
        for (Map.Entry<Integer, String> tile : webTiles.entrySet()) {
            tools.findViewById(tile.getKey()).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertWebPage(opened, CarDetailActivity.class, tile.getValue());
            assertFalse(opened.getStringExtra("title").isEmpty());
        }

        // This tile launches no activity. Instead it must record SELL_USED_BIKE as the
        // application's selected type and switch the home to the bike vehicle home with link
        // "used_bikes".
        tools.findViewById(R.id.cardViewBikes22).performClick();
        assertEquals(Constants.SELL_USED_BIKE, AutoApplication.getInstance().getSelectedType());
        assertVehicleHome(home, Constants.VehicleType.BIKE, "used_bikes");

        // Navigation item 0 returns to the home screen. The tools section is then looked up again
        // so that the next click goes to the view that is now shown, not to the view saved before
        // the switch.
        home.setCurrentNavigationItem(0);
        HomeTestSupport.waitForHome(home);
        View carTools = section(home, HomeScreenMenuFragment.class).getView();
        carTools.findViewById(R.id.cardView13).performClick();
        assertEquals("compare_cars", AutoApplication.getInstance().getSelectedType());
        assertVehicleHome(home, Constants.VehicleType.CAR, "new-car");

        // Car valuation: the used tab opens with its link selected, showing the valuation page.
        home.setCurrentNavigationItem(0);
        HomeTestSupport.waitForHome(home);
        section(home, HomeScreenMenuFragment.class).getView().findViewById(R.id.cardView20).performClick();
        assertVehicleHome(home, Constants.VehicleType.CAR, "usedcar");
        // A one-element array lets the lambda below store the fragment it finds, since a lambda
        // can only capture effectively final locals.
        WebViewFragmentInside[] page = new WebViewFragmentInside[1];
        AppTestSupport.waitFor("the valuation page", () -> {
            // Each poll advances the main looper by 100 ms so that posted work, such as adding the
            // inner web page, gets a chance to run before the fragments are searched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment tab : AppTestSupport.fragments(home.getSupportFragmentManager())) {
                // The valuation page is searched for inside the child manager of any
                // UsedVehicleHomeFragment. The assignment inside the condition stores the match
                // for the assertion that follows.
                if (tab instanceof UsedVehicleHomeFragment
                        && (page[0] = AppTestSupport.find(tab.getChildFragmentManager(), WebViewFragmentInside.class)) != null) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(abs("/web/used-car-valuation"), page[0].getArguments().getString("webview_url"));
    }

    @Test
    public void shopUsedCarsTrendingAndFeaturedItemsOpenWhatTheyName() {
        HomeActivity home = HomeTestSupport.startHome();
        // Only the first shop item is tapped, so its url alone is checked.
        JsonObject shop = items("exclusive_shop").get(0).getAsJsonObject();
        AppTestSupport.tapRow(list(home, ExclusiveShopFragment.class), 0, R.id.layout_exclusive_shop_item);
        assertWebPage(shadowOf(home).getNextStartedActivity(), HomeDetailActivity.class, abs(shop.get("url").getAsString()));

        JsonArray used = items("used_cars");
        RecyclerView usedList = list(home, UsedCarsFragment.class);
        // Every used-car row must pass its absolute url and its title. Native rows must also use
        // fragment_type 101 and carry param and values as the "key" and "value" extras, while
        // other rows use fragment_type 100.
        for (int i = 0; i < used.size(); i++) {
            JsonObject item = used.get(i).getAsJsonObject();
            AppTestSupport.tapRow(usedList, i, R.id.layout_parent_used_cars_item);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(abs(item.get("url").getAsString()), opened.getStringExtra("webview_url"));
            assertEquals(item.get("title").getAsString(), opened.getStringExtra("title"));
            if (item.get("is_native").getAsBoolean()) {
                assertEquals(101, opened.getIntExtra("fragment_type", 0));
                assertEquals(item.get("param").getAsString(), opened.getStringExtra("key"));
                assertEquals(item.get("values").getAsString(), opened.getStringExtra("value"));
            } else {
                assertEquals(100, opened.getIntExtra("fragment_type", 0));
            }
        }

        View trending = section(home, TrendingFragment.class).getView();
        // Before the toggle, row 0 must open the first item of group 0. After the bike toggle, row
        // 0 must open the first item of group 1, because the list now shows the other group.
        AppTestSupport.tapRow(list(home, TrendingFragment.class), 0, R.id.layout_parent_trending_car_item);
        assertWebPage(shadowOf(home).getNextStartedActivity(), HomeDetailActivity.class, url(group("trending", 0), 0));
        trending.findViewById(R.id.bike_btn).performClick();
        AppTestSupport.tapRow(list(home, TrendingFragment.class), 0, R.id.layout_parent_trending_car_item);
        assertWebPage(shadowOf(home).getNextStartedActivity(), HomeDetailActivity.class, url(group("trending", 1), 0));

        View featured = section(home, HomeFeaturedTab.class).getView();
        AppTestSupport.waitFor("the featured tabs", () -> featured.findViewById(R.id.pager_featured_tab) != null);
        // Each entry of the featured car group is one tab with its own data array. Tapping tab 1
        // must open the first vehicle in that tab's data.
        JsonArray carTabs = group("featured", 0);
        tapFeatured(featured, 1);
        assertWebPage(shadowOf(home).getNextStartedActivity(), HomeDetailActivity.class,
                url(carTabs.get(1).getAsJsonObject().getAsJsonArray("data"), 0));
        featured.findViewById(R.id.bike_btn).performClick();
        // Lets the pager rebuild for the bike group before a tab is selected. Without it,
        // tapFeatured could reach a page that was built for the cars.
        AppTestSupport.frames();
        tapFeatured(featured, 0);
        assertWebPage(shadowOf(home).getNextStartedActivity(), HomeDetailActivity.class,
                url(group("featured", 1).get(0).getAsJsonObject().getAsJsonArray("data"), 0));
    }

    @Test
    public void comparisonsOpenNativePairsInTheComparisonAndOthersByAddress() {
        HomeActivity home = HomeTestSupport.startHome();
        View comparisons = section(home, ComparisonFragment.class).getView();
        RecyclerView pairs = list(home, ComparisonFragment.class);
        JsonArray cars = group("comparisons", 0);
        // Rows map to group 0 one to one by index. Native pairs must open the comparison screen as
        // compare_cars, and the others must open their address as a web page.
        for (int i = 0; i < cars.size(); i++) {
            JsonObject pair = cars.get(i).getAsJsonObject();
            AppTestSupport.tapRow(pairs, i, R.id.layout_comparison_item);
            Intent opened = shadowOf(home).getNextStartedActivity();
            if (pair.get("is_native").getAsBoolean()) {
                assertComparison(opened, "compare_cars", pair);
            } else {
                assertWebPage(opened, HomeDetailActivity.class, abs(pair.get("url").getAsString()));
            }
        }
        // After the bike toggle, the same list must show group 1, and its first pair must open as
        // compare_bikes.
        comparisons.findViewById(R.id.bike_btn).performClick();
        AppTestSupport.tapRow(pairs, 0, R.id.layout_comparison_item);
        assertComparison(shadowOf(home).getNextStartedActivity(), "compare_bikes", group("comparisons", 1).get(0).getAsJsonObject());
    }

    @Test
    public void latestPostTabsOpenTheirItemsWithTheTabsType() {
        HomeActivity home = HomeTestSupport.startHome();
        View latest = section(home, HomeNewsReviewVideoTab.class).getView();
        AppTestSupport.waitFor("the latest posts tabs", () -> latest.findViewById(R.id.tabLayout) != null);
        TabLayout tabs = latest.findViewById(R.id.tabLayout);
        ViewPager pager = latest.findViewById(R.id.pager);
        JsonArray groups = items("latest_posts");
        // Each group in latest_posts is one tab. The loop selects tab t, lets it lay out, and asks
        // the pager adapter for the page at position t so it can tap that page's first row.
        for (int t = 0; t < groups.size(); t++) {
            JsonObject group = groups.get(t).getAsJsonObject();
            tabs.getTabAt(t).select();
            AppTestSupport.frames();
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, t);
            AppTestSupport.tapRow(page.getView().findViewById(R.id.serach_detail), 0, R.id.section_container);
            Intent opened = shadowOf(home).getNextStartedActivity();
            JsonObject first = group.getAsJsonArray("data").get(0).getAsJsonObject();
            // Story items carry story_id and video items carry video_id, so the expected id comes
            // from whichever field is present. For example, an item {"video_id":"v9"} in the
            // videos tab expects "v9" as selected_item_id.
            String id = first.has("story_id") ? first.get("story_id").getAsString() : first.get("video_id").getAsString();
            assertEquals(DetailScreenActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(group.get("type").getAsString(), opened.getStringExtra("fragment_type"));
            assertEquals(id, opened.getStringExtra("selected_item_id"));
        }
    }

    @Test
    public void videosSectionOpensAVideoAndMoreOpensTheVideosHome() {
        HomeActivity home = HomeTestSupport.startHome();
        View videos = section(home, TrendingVideoHomeFragment.class).getView();
        // The test waits until the middle tile shows a title, so the video data has arrived before
        // anything is tapped.
        AppTestSupport.waitFor("the videos", () -> text(videos, R.id.textView2).length() > 0);
        // Clicking the middle tile, relativeLayout2, must open the video at index 1, the same
        // index whose title textView2 shows.
        videos.findViewById(R.id.relativeLayout2).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("videos", opened.getStringExtra("fragment_type"));
        assertEquals(items("videos").get(1).getAsJsonObject().get("video_id").getAsString(), opened.getStringExtra("selected_item_id"));
        videos.findViewById(R.id.more).performClick();
        AppTestSupport.waitFor("the videos home", () -> shownFragment(home) instanceof VideosHomeFragmentNew);
    }

    @Test
    public void headerSearchFavouritesTitleAndBack() {
        HomeActivity home = HomeTestSupport.startHome();
        RecyclerView menu = home.findViewById(R.id.home_recycler_view);
        List<NavigationResponse.Response.Links> links = ((MenuAdapter) menu.getAdapter()).mNavigationItemList;
        View bookmark = home.findViewById(R.id.header_share_icon);
        // The bookmark icon stays hidden on the home screen and is checked only after a vehicle
        // entry has been chosen.
        assertEquals(View.GONE, bookmark.getVisibility());
        home.OnItemClick(link(links, "car"));
        bookmark.performClick();
        Intent favourites = shadowOf(home).getNextStartedActivity();
        assertEquals(FavouriteListingActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals("car_type", favourites.getStringExtra("screen_type"));
        home.OnItemClick(link(links, "bike"));
        bookmark.performClick();
        // After the bike entry, the favourites screen is started for a result, so it is read from
        // the for-result queue and must carry "bike_type".
        assertEquals("bike_type", shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("screen_type"));

        home.findViewById(R.id.header_title_img).performClick();
        HomeTestSupport.waitForHome(home);

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // With the drawer open, a back press must not bring up the close-app dialog. The drawer is
        // then closed without animation so the next steps start from a plain home screen.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        AppTestSupport.frames();
        assertNull(ShadowDialog.getLatestDialog());
        drawer.closeDrawer(GravityCompat.START, false);

        // Going back from a drawer section returns to HomeFragment and shows no dialog. The close
        // dialog belongs only to a back press made on the home screen itself.
        home.OnItemClick(link(links, "news"));
        AppTestSupport.waitFor("the news section", () -> shownFragment(home) instanceof NewsHomeFragment);
        home.onBackPressed();
        AppTestSupport.waitFor("back on the home screen", () -> shownFragment(home) instanceof HomeFragment);
        assertNull(ShadowDialog.getLatestDialog());

        home.findViewById(R.id.header_right_img).performClick();
        AppTestSupport.waitFor("the search", () -> home.getSupportFragmentManager()
                .findFragmentByTag(SearchFragment.class.getSimpleName()) instanceof SearchFragment);

        // Removes the search fragment at once with commitNow, so the next back press reaches the
        // plain home screen and brings up the close-app dialog.
        home.getSupportFragmentManager().beginTransaction().remove(home.getSupportFragmentManager()
                .findFragmentByTag(SearchFragment.class.getSimpleName())).commitNow();
        home.onBackPressed();
        AlertDialog close = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(close);
        // The message must be the close text, a space, the app name and a question mark. Its
        // positive button must finish the activity.
        assertEquals(home.getString(R.string.close_app_string) + " " + home.getString(R.string.app_name) + "?",
                ((TextView) close.findViewById(android.R.id.message)).getText().toString());
        close.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.frames();
        assertTrue(home.isFinishing());
    }

    @Test
    public void moreDialogOpensFavouritesSettingsNotificationsExpertAndWebLinks() {
        HomeActivity home = HomeTestSupport.startHome();
        RecyclerView menu = home.findViewById(R.id.home_recycler_view);
        List<NavigationResponse.Response.Links> links = ((MenuAdapter) menu.getAdapter()).mNavigationItemList;
        NavigationResponse.Response.Links more = link(links, "more");
        Map<String, Class<? extends Activity>> screens = new HashMap<>();
        screens.put("favourite", FavouriteListingActivity.class);
        screens.put("settings", SettingsActivity.class);
        screens.put("notification", NotificationHubActivity.class);
        screens.put("ask_expert", AskTheExpertActivity.class);
        // The dialog is opened again for every entry, so each tap starts from a freshly shown
        // list. Native entries must open the activity mapped to their key, and any other entry
        // must open CarDetailActivity on its url as given, with its label as the title.
        for (int i = 0; i < more.moreLinks.size(); i++) {
            NavigationResponse.Response.Links entry = more.moreLinks.get(i);
            RecyclerView list = openMore(home, more);
            AppTestSupport.tapRow(list, i, 0);
            Intent opened = shadowOf(home).getNextStartedActivity();
            if (entry.isNative) {
                // The entry key is passed as the assertion message, so a failure names the link
                // that opened the wrong screen.
                assertEquals(entry.key, screens.get(entry.key).getName(), opened.getComponent().getClassName());
                if (entry.key.equals("favourite")) {
                    assertEquals("car_type", opened.getStringExtra("screen_type"));
                }
            } else {
                assertWebPage(opened, CarDetailActivity.class, entry.url);
                assertEquals(entry.label, opened.getStringExtra("title"));
            }
        }

        // Closing the dialog with its own button must remove the fragment, leave navigation item 0
        // selected and launch nothing.
        openMore(home, more);
        MoreItemsDialogFragment dialog = (MoreItemsDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MoreItemsDialogFragment.class.getSimpleName());
        dialog.getDialog().findViewById(R.id.btn_more_close).performClick();
        AppTestSupport.frames();
        assertFalse(dialog.isAdded());
        assertEquals(0, home.getCurrentSelectedNavigationItemPosition());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Taps "more" in the drawer and gives the dialog's list of links. */
    private static RecyclerView openMore(HomeActivity home, NavigationResponse.Response.Links more) {
        // The entry's click handler is called directly instead of tapping a drawer row. The test
        // then waits until the dialog fragment is resumed, and runs frames so the list has laid
        // out rows before the caller taps one.
        home.OnItemClick(more);
        AppTestSupport.waitFor("the more dialog", () -> {
            Fragment f = home.getSupportFragmentManager().findFragmentByTag(MoreItemsDialogFragment.class.getSimpleName());
            return f != null && f.isResumed();
        });
        MoreItemsDialogFragment dialog = (MoreItemsDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MoreItemsDialogFragment.class.getSimpleName());
        AppTestSupport.frames();
        return dialog.getDialog().findViewById(R.id.more_items);
    }

    /**
     * Returns the first drawer entry whose key matches. If none matches it throws AssertionError,
     * so a missing entry fails the test with its key in the message.
     */
    private static NavigationResponse.Response.Links link(List<NavigationResponse.Response.Links> links, String key) {
        for (NavigationResponse.Response.Links link : links) {
            if (link.key.equals(key)) {
                return link;
            }
        }
        throw new AssertionError("no drawer entry " + key);
    }

    /**
     * Every list section uses the horizontal_recycler_view id. The method waits for at least one
     * row, then runs frames so view holders exist for tapRow.
     */
    private static RecyclerView list(HomeActivity home, Class<? extends Fragment> type) {
        RecyclerView list = section(home, type).getView().findViewById(R.id.horizontal_recycler_view);
        AppTestSupport.waitFor(type.getSimpleName(), () -> list.getAdapter().getItemCount() > 0);
        AppTestSupport.frames();
        return list;
    }

    /** Selects the featured section's tab and taps its first vehicle. */
    private static void tapFeatured(View featured, int tab) {
        ViewPager pager = featured.findViewById(R.id.pager_featured_tab);
        ((TabLayout) featured.findViewById(R.id.tabLayout_featured_tab)).getTabAt(tab).select();
        // Lets the selected tab's page lay out before the adapter is asked for it.
        AppTestSupport.frames();
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        AppTestSupport.tapRow(page.getView().findViewById(R.id.serach_detail), 0, R.id.layout_parent_trending_car_item);
    }

    /**
     * Waits until the home shows CarHomeFragment, then checks the two arguments it was created
     * with. The "type" argument is compared with the expected link string.
     */
    private static void assertVehicleHome(HomeActivity home, Constants.VehicleType type, String link) {
        AppTestSupport.waitFor("the vehicle home", () -> shownFragment(home) instanceof CarHomeFragment);
        assertEquals(type, shownFragment(home).getArguments().getSerializable("vehicle_type"));
        assertEquals(link, shownFragment(home).getArguments().getSerializable("type"));
    }

    /**
     * Every web launch, to HomeDetailActivity or CarDetailActivity alike, must carry fragment_type
     * 100 and the address. Since getIntExtra falls back to 0, a launch without the extra fails
     * this check.
     */
    private static void assertWebPage(Intent opened, Class<? extends Activity> screen, String address) {
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertEquals(100, opened.getIntExtra("fragment_type", 0));
        assertEquals(address, opened.getStringExtra("webview_url"));
    }

    /**
     * Comparisons use fragment_type 103. The "arguments" bundle must hold the compare type and the
     * two variants in the order variant1, variant2.
     */
    private static void assertComparison(Intent opened, String type, JsonObject pair) {
        assertEquals(HomeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(103, opened.getIntExtra("fragment_type", 0));
        Bundle arguments = opened.getBundleExtra("arguments");
        assertEquals(type, arguments.getString("compare_type"));
        assertEquals(Arrays.asList(pair.get("variant1").getAsString(), pair.get("variant2").getAsString()),
                arguments.getStringArrayList("variant_values"));
    }

    /**
     * Reads the url field of the item at the index and makes it absolute with abs, matching the
     * address the app puts in its intents.
     */
    private static String url(JsonArray list, int index) {
        return abs(list.get(index).getAsJsonObject().get("url").getAsString());
    }

    /**
     * Returns the first item whose field equals the value, so items with duplicate titles would
     * all match the first one. It throws AssertionError if no item matches.
     */
    private static JsonObject byField(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no item " + value);
    }
}
