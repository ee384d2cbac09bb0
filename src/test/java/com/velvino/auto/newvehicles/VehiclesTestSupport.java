package com.velvino.auto.newvehicles;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.NavigationManager;
import com.velvino.auto.home.dto.NavigationResponse;
import com.velvino.auto.newvehicles.ui.NewVehicleFragment;

import org.robolectric.RuntimeEnvironment;

/** Helpers for the new vehicle and compare tests: where the app opens them, waits, list rows. */
public final class VehiclesTestSupport {

    private VehiclesTestSupport() {
    }

    /** The app started from SplashActivity, with the drawer link of the key ("car", "bike") tapped. */
    public static HomeActivity drawer(String key) {
        HomeActivity home = AppTestSupport.startApp(null);
        // As a user does, once the home screen shows: it replaces whatever the container holds.
        AppTestSupport.waitForHomeScreen(home);
        AppTestSupport.waitFor("the drawer links", () -> NavigationManager.getInstance().getNavigationLinks() != null);
        NavigationResponse.Response.Links found = null;
        for (NavigationResponse.Response.Links link : NavigationManager.getInstance().getNavigationLinks()) {
            if (key.equals(link.key)) {
                found = link;
            }
        }
        assertNotNull(found);
        home.OnItemClick(found);
        return home;
    }

    /** Forgets the filters, sorts and choices an earlier test left in FilterStateManager. */
    public static void forgetFilters() {
        AppTestSupport.forgetSingleton(FilterStateManager.class, "sFilterStateManagerInstance");
    }

    /** CarDetailActivity started as the app starts it: fragment_type and the "arguments" bundle. */
    public static CarDetailActivity open(int fragmentType, Bundle arguments) {
        AppTestSupport.server();
        return AppTestSupport.launch(CarDetailActivity.class,
                CarDetailActivity.getActivityIntent(RuntimeEnvironment.getApplication(), fragmentType, arguments));
    }

    /** Starts the intent an activity built (as the system would) and returns the new activity. */
    public static <T extends android.app.Activity> T follow(Intent intent, Class<T> type) {
        return AppTestSupport.launch(type, intent);
    }

    /** Waits until the container of the manager shows a fragment of the type, and returns it. */
    public static <T extends Fragment> T fragmentIn(FragmentManager manager, int containerId, Class<T> type) {
        AppTestSupport.waitFor(type.getSimpleName(), () -> type.isInstance(manager.findFragmentById(containerId)));
        return type.cast(manager.findFragmentById(containerId));
    }

    /** The new vehicles page of the car or bike screen. */
    public static NewVehicleFragment newVehicleTab(HomeActivity home) {
        AppTestSupport.waitFor("the new vehicles tab", () -> findTab(home) != null && findTab(home).getView() != null);
        return findTab(home);
    }

    private static NewVehicleFragment findTab(HomeActivity home) {
        return AppTestSupport.find(home.getSupportFragmentManager(), NewVehicleFragment.class);
    }

    /** The home screen's content fragment of the type. */
    public static <T extends Fragment> T content(HomeActivity home, Class<T> type) {
        return fragmentIn(home.getSupportFragmentManager(), R.id.linear_container, type);
    }

    /** Taps the tab's link at the position and returns the page it opens below the links. */
    public static <T extends Fragment> T openLink(NewVehicleFragment tab, int position, Class<T> type) {
        row((RecyclerView) tab.getView().findViewById(R.id.links), position, R.id.navigation_items_text).performClick();
        return fragmentIn(tab.getChildFragmentManager(), R.id.vehicle_detail_container, type);
    }

    /**
     * Waits until the list holds the number of rows, scrolling to its end meanwhile so that it
     * asks for its next pages, and lets it lay them out.
     */
    public static void rows(RecyclerView list, int count) {
        AppTestSupport.waitFor(count + " rows", () -> {
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        AppTestSupport.settle();
        if (list.getAdapter().getItemCount() != count) {
            throw new AssertionError("rows: " + list.getAdapter().getItemCount() + ", expected " + count);
        }
        AppTestSupport.frames();
    }

    /** The row's view with the id, the list scrolled to it. */
    public static View row(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        AppTestSupport.frames();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not shown");
        }
        return holder.itemView.findViewById(viewId);
    }

    /** Opens the drop-down of the app's CustomSpinner (or its sectioned kind) and picks the row. */
    public static void pick(View spinner, int position) {
        spinner.performClick();
        try {
            java.lang.reflect.Field popup = com.velvino.auto.custom.CustomSpinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            ((android.support.v7.widget.ListPopupWindow) popup.get(spinner)).performItemClick(position);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppTestSupport.frames();
    }

    /** The text of the row's view with the id. */
    public static String text(RecyclerView list, int position, int viewId) {
        return ((android.widget.TextView) row(list, position, viewId)).getText().toString();
    }
}
