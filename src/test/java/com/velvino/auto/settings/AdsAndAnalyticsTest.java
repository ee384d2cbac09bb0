/*
 * Checks the settings screen's banner and its analytics reports under Robolectric, with
 * FirebaseAnalytics and comScore replaced by the shadows in ShadowAnalyticsStandIns, which record
 * each report as a string in sReports. The first test clears the banner's ad unit in the
 * ConfigManager instance and puts it back in finally, so later tests see the original value. The
 * second clears sReports and reads them after setup, a click and a pause.
 */
package com.velvino.auto.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.home.ConfigManager;
import com.velvino.auto.home.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The banner without an ad unit, and what the screens report to analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAnalyticsStandIns.ShadowFirebaseAnalytics.class, ShadowAnalyticsStandIns.ShadowComScore.class},
        instrumentedPackages = {"com.google.firebase.analytics", "com.comscore"})
public class AdsAndAnalyticsTest {

    @Test
    public void withoutAnAdUnitTheBannerStaysHidden() {
        // Starts the server the screen loads from; its result isn't needed here.
        AppTestSupport.server();
        String unit = ConfigManager.getInstance().getAdMobBannerAdUnitId();
        ConfigManager.getInstance().setAdMobBannerAdUnitId(null);
        try {
            SettingsActivity settings = AppTestSupport.launch(SettingsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
            AppTestSupport.settle();
            RelativeLayout banner = settings.findViewById(R.id.adMobView);
            // With no unit the banner is hidden and never gets an ad view.
            assertEquals(View.GONE, banner.getVisibility());
            assertEquals(0, banner.getChildCount());
        } finally {
            ConfigManager.getInstance().setAdMobBannerAdUnitId(unit);
        }
    }

    @Test
    public void screensReportTheirViewsEventsAndForegroundChanges() {
        AppTestSupport.server();
        // sReports is static, so it is cleared first to hold only this test's reports.
        ShadowAnalyticsStandIns.sReports.clear();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup();
        // setup takes the activity to resumed, which reports the screen view and the move to
        // foreground.
        assertTrue(ShadowAnalyticsStandIns.sReports.contains("screen_view:settings"));
        assertTrue(ShadowAnalyticsStandIns.sReports.contains("foreground"));
        controller.get().findViewById(R.id.lyt_settings_contact_us).performClick();
        assertTrue(ShadowAnalyticsStandIns.sReports.contains("settings:contact_us"));
        controller.pause();
        // Pausing adds background as the newest report.
        assertEquals("background", ShadowAnalyticsStandIns.sReports.get(ShadowAnalyticsStandIns.sReports.size() - 1));
    }
}
