/*
 * Robolectric shadows replace FirebaseAnalytics.logEvent and the Analytics class's foreground
 * calls, so each call appends one string to sReports instead of reaching the library, and tests
 * read the list in call order. The shadows take effect only in tests whose Robolectric
 * configuration names them. The list is static and nothing here clears it, so a test that checks
 * it sees earlier entries unless it clears the list itself.
 */
package com.velvino.auto.settings;

import android.os.Bundle;

import com.comscore.Analytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Test shadows of the analytics stand-ins: they record what the app reports. */
public final class ShadowAnalyticsStandIns {

    /** Every report in order: "event name:screen_name or action", "foreground", "background". */
    public static final List<String> sReports = new ArrayList<>();

    private ShadowAnalyticsStandIns() {
    }

    @Implements(FirebaseAnalytics.class)
    public static class ShadowFirebaseAnalytics {

        @Implementation
        public void logEvent(String name, Bundle params) {
            // screen_name wins when both keys are present; if neither is present, getString
            // returns null and the report reads as "name:null".
            String detail = params.containsKey("screen_name") ? params.getString("screen_name") : params.getString("action");
            sReports.add(name + ":" + detail);
        }
    }

    @Implements(Analytics.class)
    public static class ShadowComScore {

        @Implementation
        public static void notifyEnterForeground() {
            sReports.add("foreground");
        }

        @Implementation
        public static void notifyExitForeground() {
            sReports.add("background");
        }
    }
}
