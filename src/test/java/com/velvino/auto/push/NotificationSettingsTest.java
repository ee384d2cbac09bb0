/*
 * Checks the notification settings screen reached from the settings screen. The four check boxes
 * start checked, a single category box writes only its own preference key, and the master box
 * writes all four keys and unchecks or rechecks the others. Preferences are read directly from the
 * "preference" file. After each master change a fresh HomeActivity is set up, and the topics
 * recorded by ShadowFirebaseMessaging show whether home subscribed to News.
 */
package com.velvino.auto.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.ui.NotificationSettingsActivity;
import com.velvino.auto.home.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Notification settings from the settings screen: the four switches, and the home screen's topic. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseMessaging.class, instrumentedPackages = "com.google.firebase.messaging")
public class NotificationSettingsTest {

    @Test
    public void switchesAreStoredAndHomeSubscribesToNewsOnlyWhenOn() {
        AppTestSupport.server();
        // sTopics is a static list shared across tests, so it is emptied first to start with no
        // subscriptions.
        ShadowFirebaseMessaging.sTopics.clear();
        SettingsActivity settings = AppTestSupport.launch(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        // The click only records the started intent; the test launches the screen itself from that
        // intent.
        settings.findViewById(R.id.lyt_notifications).performClick();
        Intent intent = AppTestSupport.nextStarted(settings);
        assertEquals(NotificationSettingsActivity.class.getName(), intent.getComponent().getClassName());
        NotificationSettingsActivity screen = AppTestSupport.launch(NotificationSettingsActivity.class, intent);
        assertEquals("Notifications", ((TextView) screen.findViewById(R.id.toolTitle)).getText().toString());
        CheckBox all = screen.findViewById(R.id.img_settings_notification);
        CheckBox cars = screen.findViewById(R.id.img_settings_notification_cars);
        CheckBox bikes = screen.findViewById(R.id.img_settings_notification_bikes);
        CheckBox night = screen.findViewById(R.id.img_settings_notification_night);
        assertTrue(all.isChecked() && cars.isChecked() && bikes.isChecked() && night.isChecked());

        // One switch writes its own key only.
        cars.performClick();
        // The key is read with default true, so false here means the click stored false rather
        // than leaving the key absent; the master key must stay unwritten.
        assertFalse(prefs().getBoolean("is_notication_enabled_cars", true));
        assertFalse(prefs().contains("is_notication_enabled"));

        // The master switch sets all four.
        all.performClick();
        assertFalse(cars.isChecked() || bikes.isChecked() || night.isChecked());
        // Each key is read with default true, so any key left unwritten fails; the key string is
        // passed as the failure message.
        for (String key : new String[]{"is_notication_enabled", "is_notication_enabled_cars",
                "is_notication_enabled_bikes", "is_notication_enabled_night"}) {
            assertFalse(key, prefs().getBoolean(key, true));
        }
        // A new home screen is built after the change so that its start-up sees the stored values;
        // settle runs pending work before sTopics is read, and an empty list means no topic was
        // subscribed.
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppTestSupport.settle();
        assertTrue(ShadowFirebaseMessaging.sTopics.isEmpty());

        all.performClick();
        assertTrue(cars.isChecked() && bikes.isChecked() && night.isChecked());
        // Bikes was stored false a moment ago, so reading true with default false shows that the
        // key was rewritten.
        assertTrue(prefs().getBoolean("is_notication_enabled_bikes", false));
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppTestSupport.settle();
        // The list was still empty after the first home launch, so index 0 is the first topic
        // subscribed by the second one.
        assertEquals("News", ShadowFirebaseMessaging.sTopics.get(0));
    }

    /**
     * Reads the private "preference" file, where every key this test checks is stored.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }
}
