package com.velvino.auto;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvino.auto.Splash.SplashActivity;
import com.velvino.auto.base.MenuAdapter;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.dto.NavigationResponse;
import com.velvino.auto.home.ui.HomeFragment;
import com.velvino.server.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the content server, waiting for the app's server calls, the app's start, lists and the drawer. */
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

    /** Clears the static field that holds the class's single instance, as a fresh process has it. */
    public static void forgetSingleton(Class<?> type, String field) {
        try {
            java.lang.reflect.Field instance = type.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the home screen shows in the home activity's container. */
    public static void waitForHomeScreen(HomeActivity home) {
        waitFor("the home screen", () -> home.getSupportFragmentManager()
                .findFragmentById(R.id.linear_container) instanceof HomeFragment);
    }

    /** The fragments of the manager and, after each, those of its child managers, at every depth. */
    public static List<Fragment> fragments(FragmentManager manager) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            all.add(f);
            if (f.getHost() != null) {
                all.addAll(fragments(f.getChildFragmentManager()));
            }
        }
        return all;
    }

    /** The first fragment of the type the manager or its child managers hold, or null. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : fragments(manager)) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Runs the pending frames (layout passes) of the main looper. */
    public static void frames() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Taps the view with the id (the row itself for 0) in the list's row at the position. */
    public static void tapRow(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        frames();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not shown");
        }
        View target = viewId == 0 ? holder.itemView : holder.itemView.findViewById(viewId);
        target.performClick();
        frames();
    }

    /** Scrolls the recycler to the row at the position, waits until it shows and returns its view. */
    public static View row(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        waitFor("row " + position, () -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the drawer entry with the key, as a user opens a section from the home screen. */
    public static void openDrawerEntry(HomeActivity home, String key) {
        RecyclerView menu = home.findViewById(R.id.home_recycler_view);
        waitFor("the drawer menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        List<NavigationResponse.Response.Links> links = ((MenuAdapter) menu.getAdapter()).mNavigationItemList;
        int position = -1;
        for (int i = 0; i < links.size(); i++) {
            if (links.get(i).key.equals(key)) {
                position = i;
            }
        }
        menu.scrollToPosition(position);
        settle();
        row(menu, position).findViewById(R.id.left_nav_imageView).performClick();
    }
}
