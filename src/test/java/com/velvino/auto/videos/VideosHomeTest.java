/*
 * Robolectric tests of the videos home reached from the home screen's drawer. They cover the
 * Editor's Picks pager with its dots, one ShowLatestVideosFragment row per show, and what tapping
 * a pick, the Editor's Picks header, a grid item or a show header starts. openVideosHome opens the
 * drawer entry, then waits for VideosHomeFragmentNew in linear_container and for its content to
 * load. editorPicks and showRows find the pager and the row fragments inside it. Started
 * activities are read back as intents, and the grid's paging is checked against the requests the
 * test ContentServer recorded.
 */
package com.velvino.auto.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.videos.home.ui.ShowLatestVideosFragment;
import com.velvino.auto.videos.home.ui.VideosHomeFragmentNew;
import com.velvino.auto.videos.home.ui.VideosListFragment;
import com.velvino.auto.videos.show.ui.ShowsActivity;
import com.velvino.auto.videos.videodetails.ui.VideoDetailsActivity;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The videos home from the drawer: Editor's Picks on top, a row per show, the Editor's Picks list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideosHomeTest {

    /** Opens the drawer's videos entry and waits for Editor's Picks and the three show rows. */
    private static VideosHomeFragmentNew openVideosHome(HomeActivity home) {
        AppTestSupport.openDrawerEntry(home, "videos");
        AppTestSupport.waitFor("the videos home", () -> home.getSupportFragmentManager()
                .findFragmentById(R.id.linear_container) instanceof VideosHomeFragmentNew);
        VideosHomeFragmentNew videos = (VideosHomeFragmentNew) home.getSupportFragmentManager().findFragmentById(R.id.linear_container);
        LinearLayout rows = videos.getView().findViewById(R.id.show_latest_videos_item_container);
        // The test waits until all three conditions hold before reading anything: the container
        // has 4 child views, three show row fragments have views, and the pager has 4 pages.
        AppTestSupport.waitFor("the show rows", () -> rows.getChildCount() == 4 && showRows(videos).size() == 3
                && editorPicks(videos).getAdapter().getCount() == 4);
        AppTestSupport.settle();
        return videos;
    }

    private static ViewPager editorPicks(VideosHomeFragmentNew videos) {
        return videos.getView().findViewById(R.id.view_pager_videos_home_editors_picks);
    }

    private static List<ShowLatestVideosFragment> showRows(VideosHomeFragmentNew videos) {
        List<ShowLatestVideosFragment> rows = new ArrayList<>();
        // Only row fragments whose view exists are counted. The list keeps the order getFragments
        // returns, which the tests index as the shows' order.
        for (Fragment f : videos.getChildFragmentManager().getFragments()) {
            if (f instanceof ShowLatestVideosFragment && f.getView() != null) {
                rows.add((ShowLatestVideosFragment) f);
            }
        }
        return rows;
    }

    @Test
    public void drawerVideosShowsEditorPicksPagerAndARowPerShow() {
        HomeActivity home = AppTestSupport.startApp(null);
        VideosHomeFragmentNew videos = openVideosHome(home);

        ViewPager picks = editorPicks(videos);
        // There is one pager dot per pick, 4 in all.
        assertEquals(4, ((LinearLayout) videos.getView().findViewById(R.id.lyt_videos_home_pager_dots)).getChildCount());
        assertEquals("Marlo Sprint 250 first ride", ((TextView) picks.getChildAt(0)
                .findViewById(R.id.txt_editor_picks_gallery_row_vehicle_name)).getText().toString());
        assertEquals("First Drive", ((TextView) picks.getChildAt(0)
                .findViewById(R.id.txt_editor_picks_gallery_row_show_name)).getText().toString());

        List<ShowLatestVideosFragment> rows = showRows(videos);
        String[] titles = {"First Drive", "Head to Head", "Car Care"};
        // Expected latest video counts per show, in row order: First Drive 4, Head to Head 2, Car
        // Care 2.
        int[] counts = {4, 2, 2};
        for (int i = 0; i < 3; i++) {
            View row = rows.get(i).getView();
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.txt_show_latest_videos_show_title_latest_video)).getText().toString());
            RecyclerView latest = row.findViewById(R.id.recycler_view_show_latest_videos_latest_video);
            assertEquals(counts[i], latest.getAdapter().getItemCount());
        }
        View second = AppTestSupport.row(rows.get(1).getView().findViewById(R.id.recycler_view_show_latest_videos_latest_video), 0);
        assertEquals("Arden Vista vs Ravel Terra", ((TextView) second.findViewById(R.id.txt_show_latest_videos_row_title)).getText().toString());
        assertEquals("Aug 10, 2024", ((TextView) second.findViewById(R.id.txt_show_latest_videos_row_date)).getText().toString());
    }

    @Test
    public void editorPickOpensVideoAndSectionOpensEndlessGridOfVideos() {
        HomeActivity home = AppTestSupport.startApp(null);
        ContentServer server = AppTestSupport.server();
        VideosHomeFragmentNew videos = openVideosHome(home);

        ViewPager picks = editorPicks(videos);
        picks.getChildAt(0).findViewById(R.id.img_editor_picks_gallery_item).performClick();
        // A pick starts VideoDetailsActivity with the pick's id and "Editor's Picks" as the title,
        // the same extras VideoDetailsTest opens with.
        Intent video = AppTestSupport.nextStarted(home);
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("3001", video.getStringExtra("selected_item_id"));
        assertEquals("Editor's Picks", video.getStringExtra("title"));

        // Requests are cleared here, so index 1 below is the grid's second request.
        server.clearRequests();
        // The Editor's Picks header puts VideosListFragment in android.R.id.content, and that
        // list's pages are fetched from the previous episodes endpoint.
        videos.getView().findViewById(R.id.lyt_videos_home_editor_picks).performClick();
        AppTestSupport.waitFor("the Editor's Picks list", () -> home.getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof VideosListFragment);
        Fragment list = home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView grid = list.getView().findViewById(R.id.recycler_view_common);
        // The first page has 6 videos, and the second page brings the count to at least 12.
        AppTestSupport.waitFor("the first page", () -> grid.getAdapter().getItemCount() == 6);
        assertEquals("Editor's Picks", home.getSupportActionBar().getTitle());

        MediaTestSupport.scrollToEnd(grid);
        AppTestSupport.waitFor("the second page", () -> grid.getAdapter().getItemCount() >= 12);
        // Splitting the raw query at "&" and taking the first part checks only the leading page
        // parameter, which must be page=2.
        assertEquals("page=2", server.requestsTo("/native/get-previous-episodes").get(1).rawQuery.split("&")[0]);
        MediaTestSupport.scrollToEnd(grid);
        // Scrolling to the end again adds no third request; the count stays at 2.
        assertEquals(2, server.requestsTo("/native/get-previous-episodes").size());

        // Row 11 is the last of the 12 rows.
        View last = AppTestSupport.row(grid, 11);
        assertEquals("Tyre pressure basics", ((TextView) last.findViewById(R.id.txt_prev_episodes_grid_row_title)).getText().toString());
        // A grid video opens DetailScreenActivity with fragment_type "videos", not the player
        // directly. Launching that host then starts VideoDetailsActivity with the same id and
        // finishes the host.
        last.performClick();
        Intent detail = AppTestSupport.nextStarted(home);
        assertEquals(DetailScreenActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("videos", detail.getStringExtra("fragment_type"));
        assertEquals("3012", detail.getStringExtra("selected_item_id"));
        DetailScreenActivity host = AppTestSupport.launch(DetailScreenActivity.class, detail);
        Intent played = AppTestSupport.nextStarted(host);
        assertEquals(VideoDetailsActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("3012", played.getStringExtra("selected_item_id"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void showRowHeaderOpensTheShow() {
        HomeActivity home = AppTestSupport.startApp(null);
        VideosHomeFragmentNew videos = openVideosHome(home);

        // Row 1 is Head to Head. Its header starts ShowsActivity with show id 302 and the show's
        // title, the same intent ShowsTest builds by hand.
        showRows(videos).get(1).getView().findViewById(R.id.lyt_show_latest_videos_show_info).performClick();
        Intent show = AppTestSupport.nextStarted(home);
        assertEquals(ShowsActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("302", show.getStringExtra("selected_item_id"));
        assertEquals("Head to Head", show.getStringExtra("title"));
    }
}
