package com.velvino.auto.home;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.home.ui.HomeFragment;

/** Helpers for the home screen tests: the started home screen, its sections. */
final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** The app started from SplashActivity, on its home screen with every section's data loaded. */
    static HomeActivity startHome() {
        HomeActivity home = AppTestSupport.startApp(null);
        waitForHome(home);
        return home;
    }

    /** Waits until the home screen shows and its sections stop loading. */
    static HomeFragment waitForHome(HomeActivity home) {
        AppTestSupport.waitForHomeScreen(home);
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.linear_container);
        AppTestSupport.waitFor("the home sections", () -> fragment.getChildFragmentManager().getFragments().size()
                == sections().size());
        AppTestSupport.waitFor("the sections' data", () -> home.findViewById(R.id.progressbar_layout).getVisibility() != View.VISIBLE);
        AppTestSupport.frames();
        return fragment;
    }

    /** The home screen's section fragment of the given type. */
    static <T extends Fragment> T section(HomeActivity home, Class<T> type) {
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.linear_container);
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no section " + type.getSimpleName());
    }

    /** The home sections the server gives (data/home.json). */
    static com.google.gson.JsonArray sections() {
        return AppTestSupport.server().array("home", "sections");
    }

    /** The section's entry in the server's data. */
    static JsonObject sectionData(String key) {
        for (JsonElement e : sections()) {
            if (e.getAsJsonObject().get("section").getAsString().equals(key)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no section " + key + " in the data");
    }

    /** An address of the data as the server sends it (relative ones made absolute). */
    static String abs(String address) {
        return AppTestSupport.server().abs(address);
    }
}
