/*
 * Two Robolectric tests drive SettingsActivity. The first opens the settings entry through
 * MoreMenu and launches the activity from the intent that entry started. It waits for the progress
 * layout to go GONE, then taps each row with click and checks the intent the tap started: web
 * pages, the notifications screen, a dial, a send wrapped in a chooser, and the like-and-follow
 * screen, whose icons are tapped in turn. The second removes the active network before launch and
 * checks that the progress hides, a connection toast shows and a tap starts nothing.
 */
package com.velvino.auto.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.common.ui.WebViewActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.ui.LikeAndFollowActivity;
import com.velvino.auto.home.ui.NotificationSettingsActivity;
import com.velvino.auto.home.ui.SettingsActivity;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings from the "more" dialog: its server links, its own actions, and like and follow. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsFromMoreDialogOpenTheirPagesAndActions() {
        // The home activity comes first because MoreMenu.open reads the drawer's navigation links
        // and the more dialog from it.
        HomeActivity home = AppTestSupport.startApp(null);
        // The expected addresses are built from server.url() rather than written in full, so they
        // follow whatever base the test server reports.
        ContentServer server = AppTestSupport.server();
        Intent intent = MoreMenu.open(home, "settings");
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = AppTestSupport.launch(SettingsActivity.class, intent);
        View progress = settings.findViewById(R.id.progressbar_layout);
        // Rows are tapped only after the links have loaded; the offline test shows that a tap made
        // before then starts nothing.
        AppTestSupport.waitFor("the settings links", () -> progress.getVisibility() == View.GONE);

        Intent about = click(settings, R.id.lyt_settings_about_us);
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(server.url() + "/web/about-us", about.getStringExtra("webview_url"));
        // The title travels as a string resource id, not as text; the default of 0 makes a missing
        // extra fail the check instead of matching by chance.
        assertEquals(R.string.about_us, about.getIntExtra("actionbar_title", 0));
        assertEquals(server.url() + "/web/privacy-policy", click(settings, R.id.lyt_settings_privacy_policy).getStringExtra("webview_url"));
        assertEquals(server.url() + "/web/terms-of-service", click(settings, R.id.lyt_settings_terms_of_service).getStringExtra("webview_url"));

        assertEquals(NotificationSettingsActivity.class.getName(), click(settings, R.id.lyt_notifications).getComponent().getClassName());
        Intent dial = click(settings, R.id.lyt_settings_contact_us);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100123", dial.getDataString());
        // The feedback row starts a chooser, so the mail checks read the send intent stored in the
        // chooser's EXTRA_INTENT rather than the chooser itself.
        Intent chooser = click(settings, R.id.lyt_settings_feedback);
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        Intent like = click(settings, R.id.lyt_settings_like_us);
        assertEquals(LikeAndFollowActivity.class.getName(), like.getComponent().getClassName());
        // The follow screen is launched from the intent the like row produced, so it gets the same
        // extras the app would pass.
        LikeAndFollowActivity follow = AppTestSupport.launch(LikeAndFollowActivity.class, like);
        // Each icon starts an intent whose data URI is the page's address, and getDataString
        // compares that URI as text.
        assertEquals("https://www.facebook.com/exampleportal", click(follow, R.id.img_like_facebook).getDataString());
        assertEquals("https://twitter.com/exampleportal", click(follow, R.id.img_like_twitter).getDataString());
        assertEquals("https://www.youtube.com/c/exampleportal", click(follow, R.id.img_like_youtube).getDataString());
        assertEquals("https://plus.google.com/+exampleportal", click(follow, R.id.img_like_gplus).getDataString());
    }

    @Test
    public void offlineSettingsHideTheProgressAndOpenNoPageUntilLinksArrive() {
        AppTestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info, connectivity checks made through ConnectivityManager see
        // the device as offline before SettingsActivity is launched.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SettingsActivity settings = AppTestSupport.launch(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        // settle lets the work started by the launch finish, so the progress and toast checks see
        // its outcome.
        AppTestSupport.settle();
        assertEquals(View.GONE, settings.findViewById(R.id.progressbar_layout).getVisibility());
        assertEquals(app.getString(R.string.please_check_internet_connection), ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.lyt_settings_about_us).performClick();
        // With no links loaded, the about row has no page to open, so the started queue stays
        // empty.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    /**
     * Taps the view and pops the next intent from Robolectric's started-activity queue; each tap
     * must start exactly one activity, or later calls read an intent left over from an earlier
     * tap.
     */
    private static Intent click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
