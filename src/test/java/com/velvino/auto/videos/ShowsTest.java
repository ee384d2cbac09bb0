/*
 * Robolectric tests of ShowsActivity, opened with a show id and title as a show row does. They
 * cover the header with the recent episode and anchors, the More/Less description, the info
 * dialog, the previous episodes list and its endless grid, rotation, and shows the server does not
 * know. openShow launches the activity and waits until ShowFragment fills android.R.id.content and
 * its list is settled. It stores the activity in mShows for the test to use. Clicks that start
 * VideoDetailsActivity are read back as started intents through AppTestSupport.nextStarted.
 * Content and request records come from the test ContentServer.
 */
package com.velvino.auto.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.videos.show.ui.PreviousEpisodesListFragment;
import com.velvino.auto.videos.show.ui.ShowFragment;
import com.velvino.auto.videos.show.ui.ShowsActivity;
import com.velvino.auto.videos.videodetails.ui.VideoDetailsActivity;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The show screen (ShowsActivity as a show row of the videos home opens it) and its previous episodes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowsTest {

    /**
     * Holds the activity that the latest openShow call launched; openShow returns only the list,
     * so tests read the activity from here.
     */
    private ShowsActivity mShows;

    /** ShowsActivity with the intent ShowLatestVideosFragment builds; the show's list once loaded. */
    private RecyclerView openShow(String showId, String title) {
        // Its return value is not used; the call is only made before the activity is launched.
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowsActivity.class);
        intent.putExtra("selected_item_id", showId);
        intent.putExtra("title", title);
        // The activity goes into a local variable, which the lambdas below can capture because it
        // is effectively final. It also goes into mShows for the caller.
        ShowsActivity shows = mShows = AppTestSupport.launch(ShowsActivity.class, intent);
        AppTestSupport.waitFor("the show screen", () -> shows.getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof ShowFragment);
        Fragment show = shows.getSupportFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView list = show.getView().findViewById(R.id.recycler_view_show_previous_episodes);
        // Either condition counts as loaded. A known show sets an adapter, while an unknown one
        // leaves the adapter null and only hides the progress bar, which the last test relies on.
        AppTestSupport.waitFor("the show", () -> list.getAdapter() != null
                || show.getView().findViewById(R.id.progress_bar_show_fragment).getVisibility() == View.GONE);
        AppTestSupport.settle();
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showScreenShowsShowRecentEpisodeAnchorsAndPreviousEpisodes() {
        // Show 301 gives 5 list rows: row 0 is the header and row 1 the first previous episode.
        RecyclerView list = openShow("301", "First Drive");
        ShowsActivity shows = mShows;
        assertEquals("First Drive", shows.getSupportActionBar().getTitle());
        assertEquals(5, list.getAdapter().getItemCount());

        View header = AppTestSupport.row(list, 0);
        assertEquals("First Drive", text(header, R.id.txt_show_header_show_title));
        assertEquals("Recent Episode", text(header, R.id.txt_show_header_recent_episode_header));
        assertEquals("Marlo Sprint 250 first ride", text(header, R.id.txt_show_header_recent_episode_title));
        assertEquals("06:12", text(header, R.id.txt_show_header_recent_episode_duration));
        assertEquals("Aug 12, 2024", text(header, R.id.txt_show_header_recent_episode_date));
        assertEquals("Previous Episodes", text(header, R.id.txt_show_header_previous_episode_header));
        RecyclerView anchors = header.findViewById(R.id.recycler_show_header_about_anchor);
        assertEquals(2, anchors.getAdapter().getItemCount());
        View anchor = AppTestSupport.row(anchors, 1);
        assertEquals("About the Anchors", text(anchor, R.id.txt_anchor_list_row_title));
        assertEquals("Rohan Dsouza", text(anchor, R.id.txt_anchor_list_row_name));

        // The long description opens and closes with more/less.
        TextView description = header.findViewById(R.id.txt_show_header_recent_episode_description);
        TextView more = header.findViewById(R.id.txt_show_header_description_more);
        // Collapsed, the description is capped at 4 lines. More lifts the cap to Integer.MAX_VALUE
        // and turns into Less, and a second tap restores both.
        assertEquals(4, description.getMaxLines());
        more.performClick();
        assertEquals("Less", more.getText().toString());
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        more.performClick();
        assertEquals("More", more.getText().toString());
        assertEquals(4, description.getMaxLines());

        // The info icon shows the show's description.
        header.findViewById(R.id.img_show_header_info).performClick();
        // The info icon shows a Dialog, read back through ShadowDialog as the latest one. Its text
        // is found on the dialog window's decor view, and its close icon dismisses it.
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("First Drive takes every new car and bike out of the showroom and onto real roads: city traffic, "
                + "open highway and the odd broken stretch, so you know how it feels before you book a test ride.",
                text(info.getWindow().getDecorView(), R.id.txt_show_header_show_info));
        info.findViewById(R.id.img_show_header_close_info).performClick();
        assertFalse(info.isShowing());

        // The recent episode and a previous one open the video, under the show's title.
        header.findViewById(R.id.img_show_header_recent_episode_thumbnail).performClick();
        // The recent episode's thumbnail starts VideoDetailsActivity with episode 3001. The title
        // extra is the show's title, not the episode's.
        Intent recent = AppTestSupport.nextStarted(shows);
        assertEquals(VideoDetailsActivity.class.getName(), recent.getComponent().getClassName());
        assertEquals("3001", recent.getStringExtra("selected_item_id"));
        assertEquals("First Drive", recent.getStringExtra("title"));
        View episode = AppTestSupport.row(list, 1);
        assertEquals("Pelham Mini: city range test", text(episode, R.id.txt_show_prev_episodes_row_title));
        // The duration cell joins the show's title with the episode length in brackets, e.g.
        // "First Drive (08:05)".
        assertEquals("First Drive (08:05)", text(episode, R.id.txt_show_prev_episodes_row_duration));
        episode.performClick();
        // Row 1 is episode 3003, so a row click passes that row's own id.
        assertEquals("3003", AppTestSupport.nextStarted(shows).getStringExtra("selected_item_id"));
    }

    @Test
    public void viewAllOpensEndlessPreviousEpisodesThatOpenTheVideo() {
        ContentServer server = AppTestSupport.server();
        RecyclerView list = openShow("301", "First Drive");
        ShowsActivity shows = mShows;
        // Requests are cleared after the show loads, so the list read below holds only the grid's
        // requests: index 0 is page 1 and index 1 is page 2.
        server.clearRequests();
        AppTestSupport.row(list, 0).findViewById(R.id.txt_show_header_previous_episode_view_all).performClick();
        AppTestSupport.waitFor("the previous episodes", () -> shows.getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof PreviousEpisodesListFragment);
        Fragment episodes = shows.getSupportFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView grid = episodes.getView().findViewById(R.id.recycler_view_common);
        // The first page holds 6 episodes. Scrolling to the end asks for page 2, and at least one
        // more row appears.
        AppTestSupport.waitFor("the first page", () -> grid.getAdapter().getItemCount() == 6);
        assertEquals("First Drive", shows.getSupportActionBar().getTitle());
        assertEquals("Pelham Mini: city range test", text(AppTestSupport.row(grid, 0), R.id.txt_prev_episodes_grid_row_title));

        MediaTestSupport.scrollToEnd(grid);
        AppTestSupport.waitFor("the second page", () -> grid.getAdapter().getItemCount() >= 7);
        ContentServer.Request second = server.requestsTo("/native/get-previous-episodes").get(1);
        assertEquals("301", second.param("show"));
        assertEquals("2", second.param("page"));

        // Row 6 is the first row after the first page, episode 3010.
        View last = AppTestSupport.row(grid, 6);
        assertEquals("Volt E-One scooter review", text(last, R.id.txt_prev_episodes_grid_row_title));
        assertEquals("Jul 18, 2024", text(last, R.id.txt_prev_episodes_grid_row_date));
        last.performClick();
        Intent video = AppTestSupport.nextStarted(shows);
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("3010", video.getStringExtra("selected_item_id"));
        // The grid's rows open the video under the show's title, as the show screen's rows do.
        assertEquals("First Drive", video.getStringExtra("title"));
    }

    @Test
    public void rotationKeepsThePreviousEpisodesScreen() {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowsActivity.class);
        intent.putExtra("selected_item_id", "301");
        intent.putExtra("title", "First Drive");
        // The activity is built through Robolectric directly instead of openShow, so the
        // ActivityController is kept for recreate.
        ActivityController<ShowsActivity> controller = Robolectric.buildActivity(ShowsActivity.class, intent).setup();
        FragmentManager manager = controller.get().getSupportFragmentManager();
        AppTestSupport.waitFor("the show screen", () -> manager.findFragmentById(android.R.id.content) instanceof ShowFragment);
        RecyclerView list = manager.findFragmentById(android.R.id.content).getView().findViewById(R.id.recycler_view_show_previous_episodes);
        AppTestSupport.row(list, 0).findViewById(R.id.txt_show_header_previous_episode_view_all).performClick();
        AppTestSupport.waitFor("the previous episodes", () -> manager.findFragmentById(android.R.id.content) instanceof PreviousEpisodesListFragment);

        // recreate destroys the activity and builds a new one from its saved state. The previous
        // episodes fragment must come back in android.R.id.content, together with the single back
        // stack entry the View all tap added.
        controller.recreate();
        AppTestSupport.settle();
        FragmentManager restored = controller.get().getSupportFragmentManager();
        assertTrue(restored.findFragmentById(android.R.id.content) instanceof PreviousEpisodesListFragment);
        assertEquals(1, restored.getBackStackEntryCount());
    }

    @Test
    public void shortDescriptionHidesMoreAndUnknownShowLeavesTheListEmpty() {
        // Show 302 has a short description, so More stays invisible even after a click.
        View header = AppTestSupport.row(openShow("302", "Head to Head"), 0);
        TextView more = header.findViewById(R.id.txt_show_header_description_more);
        more.performClick();
        assertEquals(View.INVISIBLE, more.getVisibility());

        // The same test then launches a second activity for show 399. The server does not know
        // that show, so the list ends with the progress bar hidden and no adapter.
        RecyclerView unknown = openShow("399", "Nothing");
        assertNull(unknown.getAdapter());
    }
}
