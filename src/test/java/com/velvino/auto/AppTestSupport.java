package com.velvino.auto;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velvino.auto.Splash.SplashActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.server.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Test helpers: the content server, waiting for the app's server calls, the app's start. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The content server; started before anything loads UrlUtils. */
    public static ContentServer server() {
        return ContentServer.start();
    }

    /** Runs the main looper until the condition holds (the app's Volley replies arrive there). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper a little while, for calls whose absence is what is checked. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last, waiting for it. */
    public static Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the given activity with the intent (as the system would) and makes it visible. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The app's start: SplashActivity with the intent, then the HomeActivity it opens. */
    public static HomeActivity startApp(Intent intent) {
        server();
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        }
        SplashActivity splash = launch(SplashActivity.class, intent);
        Intent home = nextStarted(splash);
        return launch(HomeActivity.class, home);
    }
}
