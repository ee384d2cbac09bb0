/*
 * Feeds data maps to MyFirebaseMessagingService and checks what reaches the shadow
 * NotificationManager. It covers the notification text, the tap that routes through the splash
 * screen to a news detail, and the picture layout whose share button ends in a chooser. It also
 * covers the text fallback when the image fails and filtering by subscriber category and stored
 * switches. message builds each payload, receive runs it through a freshly set-up service and
 * settles, and notifications reads everything posted so far, so counts within a test are
 * cumulative. The night test changes the default time zone, which setUp saves and tearDown
 * restores.
 */
package com.velvino.auto.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.Splash.SplashActivity;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.pushnotifications.dto.PushNotification;
import com.velvino.auto.pushnotifications.services.MyFirebaseMessagingService;
import com.velvino.auto.pushnotifications.ui.GcmTransparentActivity;
import com.velvino.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Push messages: what is posted, where its tap and its share lead, and the settings that filter them. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private ContentServer mServer;
    private Application mApp;
    /**
     * Default zone at the start, kept so tearDown can undo the changes useZoneWhereItIsNow makes.
     */
    private TimeZone mZone;

    @Before
    public void setUp() {
        // The test content server, whose URL is the base of the image and share links.
        mServer = AppTestSupport.server();
        mApp = RuntimeEnvironment.getApplication();
        mZone = TimeZone.getDefault();
    }

    @After
    public void tearDown() {
        // TimeZone.setDefault changes state for the whole JVM, so later tests would inherit the
        // shifted zone without this.
        TimeZone.setDefault(mZone);
    }

    @Test
    public void textMessagePostsNotificationWhoseTapOpensTheNewsItem() {
        // A car news message with no image passes the default switches, so exactly one
        // notification is posted.
        receive(message("news", null, "Arden Vista prices announced", "car"));

        Notification notification = onlyNotification();
        assertEquals("Arden Vista prices announced", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the intent inside the PendingIntent without sending it; a tap goes
        // through SplashActivity, not straight to the detail screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        // Starting the app with the tap intent replays the launch, and home then starts the detail
        // for 1002, the id message gives every type except review.
        HomeActivity home = AppTestSupport.startApp(tap);
        Intent detail = AppTestSupport.nextStarted(home);
        assertEquals(DetailScreenActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("news", detail.getStringExtra("fragment_type"));
        assertEquals("1002", detail.getStringExtra("selected_item_id"));
    }

    @Test
    public void imageMessagePostsPictureNotificationWhoseShareOpensTheShareSheet() {
        // A review payload gets param id 2001 from message, and its image is served by the test
        // server.
        Map<String, String> data = message("review", mServer.url() + "/img/push-corvale.png", "Corvale GT reviewed", "car");
        data.put("share_link", mServer.url() + "/web/reviews/2001");
        receive(data);

        // The image is fetched before the notification appears, so the test polls until one
        // notification exists.
        AppTestSupport.waitFor("the picture notification", () -> notifications().size() == 1);
        Notification notification = onlyNotification();
        assertNotNull(notification.bigContentView);
        // Applying the RemoteViews inflates a real view tree under a throwaway parent, so the
        // share button can be found and clicked.
        View big = notification.bigContentView.apply(mApp, new FrameLayout(mApp));
        TextView share = big.findViewById(R.id.share);
        assertEquals(mApp.getString(R.string.share), share.getText().toString());
        // The tap intent carries the parsed PushNotification, whose first param holds the id from
        // the payload's JSON.
        PushNotification item = shadowOf(notification.contentIntent).getSavedIntent().getParcelableExtra("notification_item");
        assertEquals("2001", item.param.get(0).value);

        share.performClick();
        Intent shareIntent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(GcmTransparentActivity.class.getName(), shareIntent.getComponent().getClassName());
        // The share click only records GcmTransparentActivity's intent, so the test builds that
        // activity itself; it starts the chooser for a result.
        GcmTransparentActivity transparent = Robolectric.buildActivity(GcmTransparentActivity.class, shareIntent).setup().get();
        Intent chooser = shadowOf(transparent).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is notification_text, a newline, then share_link.
        assertEquals("Corvale GT reviewed\n" + mServer.url() + "/web/reviews/2001", send.getStringExtra(Intent.EXTRA_TEXT));
        // Returning RESULT_CANCELED from the chooser makes the transparent activity finish.
        shadowOf(transparent).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(transparent.isFinishing());
    }

    @Test
    public void imageThatFailsToLoadStillPostsTheTextNotification() {
        receive(message("news", mServer.url() + "/missing/push.png", "Marlo Sprint 250 launched", "bike"));

        AppTestSupport.waitFor("the text notification", () -> notifications().size() == 1);
        Notification notification = onlyNotification();
        // A null bigContentView shows the fallback is the plain text notification, not a picture
        // layout without its picture.
        assertNull(notification.bigContentView);
        assertEquals("Marlo Sprint 250 launched", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void settingsAndCategoryFilterMessages() {
        // No subscriber category: nothing is shown.
        receive(message("news", null, "Without category", null));
        // A null category leaves subscriber_category out of the map entirely, and such a message
        // is not posted.
        assertEquals(0, notifications().size());

        // Cars off: a car message is dropped, a bike message is posted.
        prefs().edit().putBoolean("is_notication_enabled_cars", false).commit();
        receive(message("news", null, "Car news", "car"));
        assertEquals(0, notifications().size());
        receive(message("news", null, "Bike news", "bike"));
        // The bike message is the first notification posted in this test.
        assertEquals(1, notifications().size());

        // Notifications off: nothing at all.
        prefs().edit().putBoolean("is_notication_enabled", false).commit();
        receive(message("news", null, "General news", "general"));
        // Still one: once the master switch is off, the general message adds nothing.
        assertEquals(1, notifications().size());
    }

    @Test
    public void nightSettingOffDropsMessagesOnlyBetweenTenAndSeven() {
        prefs().edit().putBoolean("is_notication_enabled_night", false).commit();

        // 03:00, 22:30 and 23:59 each fall in the quiet span, and the count stays zero after all
        // three.
        for (int[] quiet : new int[][] {{3, 0}, {22, 30}, {23, 59}}) {
            useZoneWhereItIsNow(quiet[0], quiet[1]);
            receive(message("news", null, "At night", "general"));
            assertEquals(0, notifications().size());
        }

        // Noon and 07:00 are both posted, so seven o'clock is already outside the quiet span; the
        // total is two.
        useZoneWhereItIsNow(12, 0);
        receive(message("news", null, "At noon", "general"));
        useZoneWhereItIsNow(7, 0);
        receive(message("news", null, "At seven", "general"));
        assertEquals(2, notifications().size());
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> message(String type, String image, String text, String category) {
        // Builds the map the service receives. Review payloads get param id 2001 and every other
        // type 1002, the url is derived from the type, and image and subscriber_category are added
        // only when non-null, so null means the key is absent.
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("param", "[{\"key\":\"id\",\"value\":\"" + ("review".equals(type) ? "2001" : "1002") + "\"}]");
        data.put("url", "https://auto.velvino.com/" + type);
        data.put("notification_title", "Velvino Auto");
        data.put("notification_text", text);
        data.put("notification_date", "Mon, 14 Dec 2026 9:30:0 GMT");
        if (image != null) {
            data.put("image", image);
        }
        if (category != null) {
            data.put("subscriber_category", category);
        }
        return data;
    }

    private void receive(Map<String, String> data) {
        // A new service is set up for each message, so no instance state carries over between
        // calls.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("auto@fcm").setData(data).build());
        // settle runs work the service queued, so a text-only notification can be counted right
        // after receive returns.
        AppTestSupport.settle();
    }

    private List<Notification> notifications() {
        // Reads every notification posted to the shadow NotificationManager so far in this test.
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Fails unless exactly one notification was posted, then returns it.
     */
    private Notification onlyNotification() {
        List<Notification> all = notifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private android.content.SharedPreferences prefs() {
        return mApp.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    /** Makes the default time zone one where the wall clock now shows the given hour and minute. */
    private static void useZoneWhereItIsNow(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int utcMinutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        // The minute difference between the target and current UTC time, folded into 0..1439; the
        // extra 1440 is needed because Java's % keeps the sign of a negative left side. Example:
        // UTC 20:15 is 1215, target 03:00 is 180, and (180 - 1215) % 1440 is -1035, so -1035 +
        // 1440 gives 405.
        int offset = ((hour * 60 + minute - utcMinutes) % 1440 + 1440) % 1440;
        // Offsets above twelve hours become negative, keeping the result in -11:59..+12:00; for
        // example UTC 01:00 with target 22:30 gives 1290, which becomes -150.
        if (offset > 720) {
            offset -= 1440;
        }
        // Builds a custom GMT±HH:MM zone id: -150 gives GMT-02:30 and 405 gives GMT+06:45.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        // Confirms that a calendar in the new default zone reads the requested hour.
        assertEquals(hour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }
}
