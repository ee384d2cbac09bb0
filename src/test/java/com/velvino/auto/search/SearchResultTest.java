/*
 * Robolectric tests open the search result screen of HomeDetailActivity as type 104 with a query
 * and check what the test server's results show. openResults launches the screen and waits for the
 * result container to fill. sections keeps the container's children that have a vehicle type
 * title, and tab finds a story tab's list by its detail type. The tests check vehicle sections
 * with their items, the News, Reviews and Videos tabs, and the no-result text. They also follow
 * where each kind of item and each "view all" leads, including a list item with both a story and a
 * video id. The filter sheet is opened twice from a searched new car list to count its "All
 * Models" rows.
 */
package com.velvino.auto.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.home.HomeDetailActivity;
import com.velvino.auto.newvehicles.VehiclesTestSupport;
import com.velvino.auto.newvehicles.dto.FilterItemResponse;
import com.velvino.auto.newvehicles.ui.BuyNewVehiclesFragment;
import com.velvino.auto.newvehicles.ui.MakeAndModelFragmentNew;
import com.velvino.auto.search.adapter.SearchResultsPagerAdapter;
import com.velvino.auto.search.dto.NewsData;
import com.velvino.auto.search.ui.SearchDetailFragment;
import com.velvino.auto.usedvehicles.ui.BuyUsedVehicleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The search result screen (HomeDetailActivity type 104, as SearchFragment opens it): vehicle
 * sections and story tabs, and where their items and "view all" lead.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    /**
     * Runs before each test, so each starts with forgotten filters and none carry over from an
     * earlier test.
     */
    @Before
    public void freshFilters() {
        VehiclesTestSupport.forgetFilters();
    }

    /** HomeDetailActivity with the intent SearchFragment builds, once the results are shown. */
    public static HomeDetailActivity openResults(String query) {
        AppTestSupport.server();
        // The last argument is an empty string; only the type and the query vary between tests.
        HomeDetailActivity detail = AppTestSupport.launch(HomeDetailActivity.class,
                HomeDetailActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 104, query, ""));
        ViewGroup container = detail.findViewById(R.id.search_result_container);
        // The container is filled asynchronously; settle then lets the remaining sections and tabs
        // attach.
        AppTestSupport.waitFor("the results", () -> container != null && container.getChildCount() > 0);
        AppTestSupport.settle();
        return detail;
    }

    /** The vehicle sections: title to its list. */
    public static List<View> sections(HomeDetailActivity detail) {
        // Children without a vehicle type title, such as other result parts, are skipped.
        ViewGroup container = detail.findViewById(R.id.search_result_container);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).findViewById(R.id.vehicle_type) != null) {
                out.add(container.getChildAt(i));
            }
        }
        return out;
    }

    public static String title(View section) {
        return ((TextView) section.findViewById(R.id.vehicle_type)).getText().toString();
    }

    public static RecyclerView list(View section) {
        return section.findViewById(R.id.search_vehicles);
    }

    /** The tab page of the given detail type ("news", "reviews", "videos"). */
    private static RecyclerView tab(HomeDetailActivity detail, String type) {
        for (Fragment f : AppTestSupport.fragments(detail.getSupportFragmentManager())) {
            if (f instanceof SearchDetailFragment && type.equals(f.getArguments().getString("detail_screen_type"))) {
                return f.getView().findViewById(R.id.serach_detail);
            }
        }
        throw new AssertionError("no " + type + " tab");
    }

    @Test
    public void showsVehicleSectionsAndStoryTabsOrTheNoResultText() {
        // This query yields three vehicle sections of one item each, plus three story tabs.
        HomeDetailActivity detail = openResults("Arden Vista");
        List<View> sections = sections(detail);
        assertEquals(3, sections.size());
        assertEquals("New Cars", title(sections.get(0)));
        assertEquals("Used Cars", title(sections.get(1)));
        assertEquals("Upcoming Cars", title(sections.get(2)));
        for (View section : sections) {
            assertEquals(1, list(section).getAdapter().getItemCount());
        }
        assertEquals("Arden Vista", ((TextView) list(sections.get(0)).getChildAt(0).findViewById(R.id.vehicle_name))
                .getText().toString());
        assertEquals("2019 Arden Vista SX", ((TextView) list(sections.get(1)).getChildAt(0).findViewById(R.id.vehicle_name))
                .getText().toString());
        TabLayout tabs = detail.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("News", tabs.getTabAt(0).getText().toString());
        assertEquals("Reviews", tabs.getTabAt(1).getText().toString());
        assertEquals("Videos", tabs.getTabAt(2).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.lyt_search_result_no_result).getVisibility());
        RecyclerView news = tab(detail, "news");
        assertEquals(1, news.getAdapter().getItemCount());
        assertEquals("Arden Vista facelift revealed with a bigger screen",
                ((TextView) news.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // A query with no match shows no sections and no tabs, and the text names the query after
        // "No results found for".
        HomeDetailActivity none = openResults("Zephyr");
        assertTrue(sections(none).isEmpty());
        assertEquals(View.VISIBLE, none.findViewById(R.id.lyt_search_result_no_result).getVisibility());
        assertEquals("No results found for Zephyr",
                ((TextView) none.findViewById(R.id.txt_search_result_no_result)).getText().toString());
        assertEquals(0, ((TabLayout) none.findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void vehiclesOpenTheirPageViewAllOpensTheListAndTabItemsOpenTheStory() {
        HomeDetailActivity detail = openResults("Arden Vista");
        List<View> sections = sections(detail);

        // A new car item opens the car screen as type 100 with its web page on the test server and
        // its name as title.
        list(sections.get(0)).getChildAt(0).findViewById(R.id.view_container).performClick();
        Intent car = AppTestSupport.nextStarted(detail);
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(100, car.getIntExtra("fragment_type", -1));
        assertEquals(AppTestSupport.server().url() + "/web/cars/arden-vista", car.getStringExtra("webview_url"));
        assertEquals("Arden Vista", car.getStringExtra("title"));

        // The whole used car row is clickable, not only an inner container.
        list(sections.get(1)).getChildAt(0).performClick();
        Intent used = AppTestSupport.nextStarted(detail);
        assertEquals(AppTestSupport.server().url() + "/web/used-cars/9101", used.getStringExtra("webview_url"));
        assertEquals("2019 Arden Vista SX", used.getStringExtra("title"));

        tab(detail, "news").getChildAt(0).performClick();
        Intent story = AppTestSupport.nextStarted(detail);
        assertEquals(DetailScreenActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("news", story.getStringExtra("fragment_type"));
        assertEquals("1001", story.getStringExtra("selected_item_id"));
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(2);
        AppTestSupport.settle();
        tab(detail, "videos").getChildAt(0).performClick();
        Intent video = AppTestSupport.nextStarted(detail);
        assertEquals("videos", video.getStringExtra("fragment_type"));
        assertEquals("3002", video.getStringExtra("selected_item_id"));
        // A video item carries "Videos" as its title, unlike the news item, whose title is not
        // checked here.
        assertEquals("Videos", video.getStringExtra("title"));

        // View all of the new cars replaces the container with the new car list; the query's space
        // is dropped, so a two-word query is sent in q as one word.
        sections.get(0).findViewById(R.id.view_all).performClick();
        AppTestSupport.settle();
        Fragment newList = detail.getSupportFragmentManager().findFragmentById(R.id.linear_container);
        assertTrue(newList instanceof BuyNewVehiclesFragment);
        assertEquals(AppTestSupport.server().url() + "/native/new-car/search?q=ArdenVista",
                newList.getArguments().getString("webview_url"));
        // The wait proves the list really requested the searched cars with that q value.
        AppTestSupport.waitFor("the new car list", () -> AppTestSupport.server().requestsTo("/native/new-car/search")
                .stream().anyMatch(r -> "ArdenVista".equals(r.param("q"))));

        // The used cars view all passes the search as a key and value pair instead of a URL, with
        // the same space removed.
        HomeDetailActivity metro = openResults("Arden Metro");
        View usedSection = sections(metro).get(1);
        assertEquals("Used Cars", title(usedSection));
        usedSection.findViewById(R.id.view_all).performClick();
        AppTestSupport.settle();
        Fragment usedList = metro.getSupportFragmentManager().findFragmentById(R.id.linear_container);
        assertTrue(usedList instanceof BuyUsedVehicleFragment);
        assertEquals("q", usedList.getArguments().getString("key"));
        assertEquals("ArdenMetro", usedList.getArguments().getString("value"));
        AppTestSupport.waitFor("the used car list", () -> AppTestSupport.server().requestsTo("/native/usedcar/search")
                .stream().anyMatch(r -> "ArdenMetro".equals(r.param("q"))));
    }

    @Test
    public void anItemWithAStoryAndAVideoOpensOneScreen() {
        HomeDetailActivity detail = openResults("Pelham Mini");
        // Builds a result item that has both a story id and a video id, which the server's results
        // do not include.
        NewsData both = new Gson().fromJson("{\"story_id\":\"1003\",\"video_id\":\"3003\",\"title\":\"Pelham Mini\"}", NewsData.class);
        ArrayList<ArrayList<NewsData>> pages = new ArrayList<>();
        pages.add(new ArrayList<>(List.of(both)));
        // The pager adapter is given one page titled News, and its first fragment is placed
        // directly into the container; commitNow makes its view exist at once.
        Fragment page = new SearchResultsPagerAdapter(detail.getSupportFragmentManager(), pages,
                new ArrayList<>(List.of("News"))).getItem(0);
        detail.getSupportFragmentManager().beginTransaction().replace(R.id.linear_container, page).commitNow();
        AppTestSupport.settle();
        RecyclerView list = page.getView().findViewById(R.id.serach_detail);
        list.getChildAt(0).performClick();
        // Only one screen starts for the item: the story, 1003, is chosen over the video, and no
        // title is passed.
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals("1003", opened.getStringExtra("selected_item_id"));
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(opened.hasExtra("title"));
    }

    @Test
    public void searchFilterOpenedAgainShowsOneAllModelsRowPerMake() {
        // Applied and opened again from a searched new car list, the filter lists "All Models" once per make.
        HomeDetailActivity detail = openResults("Arden Vista");
        // View all, then filter, apply, and filter again, then the make and model row: the
        // reopened sheet must not add a second "All Models" entry.
        sections(detail).get(0).findViewById(R.id.view_all).performClick();
        AppTestSupport.settle();
        detail.findViewById(R.id.filter).performClick();
        AppTestSupport.waitFor("the filter sheet", () -> detail.findViewById(R.id.relativeLayoutSelectMakeModel) != null);
        detail.findViewById(R.id.apply_btn).performClick();
        AppTestSupport.waitFor("the sheet closed", () -> detail.findViewById(R.id.relativeLayoutSelectMakeModel) == null);
        detail.findViewById(R.id.filter).performClick();
        AppTestSupport.waitFor("the filter sheet again", () -> detail.findViewById(R.id.relativeLayoutSelectMakeModel) != null);
        detail.findViewById(R.id.relativeLayoutSelectMakeModel).performClick();
        MakeAndModelFragmentNew makes = VehiclesTestSupport.fragmentIn(detail.getSupportFragmentManager(),
                R.id.dialog_container_base, MakeAndModelFragmentNew.class);
        ExpandableListAdapter makeList = ((ExpandableListView) makes.getView().findViewById(R.id.expand_list_makemodle))
                .getExpandableListAdapter();
        int allModelsRows = 0;
        // Counts the children of the first make whose model name is "All Models"; exactly one must
        // be found.
        for (int i = 0; i < makeList.getChildrenCount(0); i++) {
            if ("All Models".equals(((FilterItemResponse.Response.FilterMenuData.SubData.Model) makeList.getChild(0, i)).nameModel)) {
                allModelsRows++;
            }
        }
        assertEquals(1, allModelsRows);
    }
}
