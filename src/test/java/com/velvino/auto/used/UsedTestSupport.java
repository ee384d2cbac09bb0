package com.velvino.auto.used;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.FilterStateManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Helpers for the used vehicle tests: the app's used tabs, fragments shown, taps on list rows. */
final class UsedTestSupport {

    private UsedTestSupport() {
    }

    /** The app started, with the drawer entry at the position (1 cars, 2 bikes) opened. */
    static HomeActivity openSection(int menuPosition) {
        HomeActivity home = AppTestSupport.startApp(null);
        RecyclerView menu = home.findViewById(com.velvino.auto.R.id.home_recycler_view);
        AppTestSupport.waitFor("the drawer menu", () -> rows(menu) > menuPosition);
        AppTestSupport.settle();
        home.setCurrentNavigationItem(menuPosition);
        return home;
    }

    /** The buy used cars list as the home screen's tools open it (type 114), for the server's address. */
    static Intent buyUsedCars() {
        Bundle arguments = new Bundle();
        arguments.putString("webview_url", AppTestSupport.server().abs("/native/used-car"));
        arguments.putBoolean("isToolbarRequired", true);
        return CarDetailActivity.getActivityIntent(RuntimeEnvironment.getApplication(), 114, arguments);
    }

    /** Forgets the used vehicle filters, sorts and city an earlier test applied (they live for the process). */
    static void forgetUsedFilters() {
        FilterStateManager state = FilterStateManager.getInstance();
        state.setFilterKeyForUsedCar(null);
        state.setFilterKeyForUsedBike(null);
        state.setFilterMenuListUsedVehicle(null);
        state.setFilterMenuListUsedBike(null);
        state.setMakeAndModelMapUsedCars(null);
        state.setMakeAndModelMapUsedBikes(null);
        state.setSelectedLocation(null);
        state.setSortKeyForUsedCars(null);
        state.setSortKeyForUsedBikes(null);
    }

    /** The first fragment of the type the manager holds, or null. */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Runs the pending frames (layout passes) of the main looper. */
    static void frames() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Taps the view with the id (the row itself for 0) in the list's row at the position. */
    static void tapRow(RecyclerView list, int position, int viewId) {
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

    /** The number of rows of the list's adapter, 0 without one. */
    static int rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
