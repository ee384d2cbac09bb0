/*
 * Robolectric tests of VideoDetailsActivity, opened with a video id and the title "Editor's
 * Picks". They cover a video's texts and VideoView source, the related videos drawer switching to
 * another video, the share chooser, the landscape full-screen layout and an unknown id. open
 * builds and sets up the activity through an ActivityController, so tests can also change its
 * configuration. waitForVideo waits until VideoDetailsFragment shows the wanted title and the
 * player exists, and tapMenu runs toolbar actions once the menu is built. The requests the app
 * made are read back from the test ContentServer.
 */
package com.velvino.auto.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.videos.videodetails.ui.VideoDetailsActivity;
import com.velvino.auto.videos.videodetails.ui.VideoDetailsFragment;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Video details (VideoDetailsActivity as the app opens it): the player, texts, related drawer, share, rotation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoDetailsTest {

    /** VideoDetailsActivity with the intent HomeActivity and ShowsActivity build. */
    private static ActivityController<VideoDetailsActivity> open(String videoId) {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class);
        intent.putExtra("selected_item_id", videoId);
        intent.putExtra("title", "Editor's Picks");
        // setup runs create, start and resume. The controller is returned so a test can call
        // configurationChange on it later.
        return Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the details of the video with the title are shown. */
    private static void waitForVideo(VideoDetailsActivity activity, String title) {
        // The title check matters when the drawer switches video: the fragment already exists with
        // the old video, so waiting only for the fragment would pass too early.
        AppTestSupport.waitFor("the video " + title, () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.framelayout_video_details_content);
            return f instanceof VideoDetailsFragment && f.getView() != null
                    && title.equals(text(f.getView(), R.id.txt_video_detail_title))
                    && activity.findViewById(R.id.videoView_video_detail) != null;
        });
        AppTestSupport.settle();
    }

    /** Taps the toolbar's menu item, once the menu is on the toolbar. */
    private static void tapMenu(VideoDetailsActivity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar_video_details);
        // The test waits for the item to appear on the toolbar menu; performIdentifierAction then
        // runs its handler as a tap would.
        AppTestSupport.waitFor("the menu item", () -> toolbar.getMenu().findItem(itemId) != null);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    public void detailsPlayTheVideoAndTheRelatedDrawerLoadsAnother() {
        ContentServer server = AppTestSupport.server();
        VideoDetailsActivity activity = open("3001").get();
        waitForVideo(activity, "Marlo Sprint 250 first ride");
        // The title extra shows in the toolbar text, and the show name and duration are joined as
        // "First Drive (06:12)".
        assertEquals("Editor's Picks", text(activity.getWindow().getDecorView(), R.id.textViewvideo_details));
        assertEquals("First Drive (06:12)", text(activity.getWindow().getDecorView(), R.id.txt__video_detail_show_name_and_duration));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.txt_video_detail_description).startsWith("We ride the new Marlo Sprint 250"));
        VideoView player = activity.findViewById(R.id.videoView_video_detail);
        // The player's source is the server's base url plus /video/<id>.mp4, here with id 3001.
        assertEquals(server.url() + "/video/3001.mp4", shadowOf(player).getVideoURIString());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout_video_details);
        tapMenu(activity, R.id.action_related_videos);
        // runAnimations draws frames and moves the clock, so the drawer finishes opening before
        // isDrawerOpen is checked.
        MediaTestSupport.runAnimations(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        RecyclerView related = activity.findViewById(R.id.recycler_view_related_videos);
        assertEquals(4, related.getAdapter().getItemCount());
        View row = AppTestSupport.row(related, 0);
        assertEquals("Pelham Mini: city range test", text(row, R.id.txt_related_videos_row_title));
        assertEquals("08:05", text(row, R.id.txt_related_videos_row_duration));

        // A related row loads that video in the same activity. The new title appears, the drawer
        // closes, the last get-video request asks for id 3003 and the player source changes to
        // that video's file.
        row.performClick();
        waitForVideo(activity, "Pelham Mini: city range test");
        MediaTestSupport.runAnimations(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        List<ContentServer.Request> asked = server.requestsTo("/native/get-video");
        assertEquals("3003", asked.get(asked.size() - 1).param("id"));
        player = activity.findViewById(R.id.videoView_video_detail);
        assertEquals(server.url() + "/video/3003.mp4", shadowOf(player).getVideoURIString());
    }

    @Test
    public void shareSendsTitleAndLink() {
        ContentServer server = AppTestSupport.server();
        VideoDetailsActivity activity = open("3002").get();
        waitForVideo(activity, "Arden Vista vs Ravel Terra");
        tapMenu(activity, R.id.action_videos_share);
        // Share starts a chooser wrapping an ACTION_SEND intent. Its text is the title, a newline,
        // and the video's web link on the server.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Arden Vista vs Ravel Terra\n" + server.url() + "/web/videos?id=3002", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rotatingToLandscapeGoesFullScreenAndBack() {
        ActivityController<VideoDetailsActivity> controller = open("3004");
        VideoDetailsActivity activity = controller.get();
        waitForVideo(activity, "Five tips for monsoon driving");
        View holder = activity.findViewById(R.id.frameLayout_video_detail_videoView_holder);
        View player = (View) activity.findViewById(R.id.videoView_video_detail).getParent();

        // The "+land" qualifier switches only the orientation; configurationChange then delivers
        // it to the running activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        AppTestSupport.settle();
        // The activity is still the same instance after the change, not a recreated one.
        assertTrue(activity == controller.get());
        // In landscape the content, toolbar and ad are gone, and both the holder and the player's
        // parent take MATCH_PARENT height.
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_video_detail_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_video_details).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adMobView).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, holder.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        AppTestSupport.settle();
        // Back in portrait, both heights return to 258dp converted to pixels at the test display's
        // density.
        int portrait = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 258, activity.getResources().getDisplayMetrics());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_video_detail_content).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_video_details).getVisibility());
        assertEquals(portrait, holder.getLayoutParams().height);
        assertEquals(portrait, player.getLayoutParams().height);
    }

    @Test
    public void unknownVideoShowsTheServerMessageAndBackLeaves() {
        // Video 3999 is unknown to the server, whose message shows as a toast. The progress bar is
        // then hidden and no related list is in the view tree, so findViewById returns null.
        VideoDetailsActivity activity = open("3999").get();
        AppTestSupport.waitFor("the error message", () -> "Video not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_video_detail).getVisibility());
        assertNull(activity.findViewById(R.id.recycler_view_related_videos));

        // The back button finishes the activity.
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
