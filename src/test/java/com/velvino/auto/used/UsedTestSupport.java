package com.velvino.auto.used;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.FilterStateManager;

import org.robolectric.RuntimeEnvironment;

/** Helpers for the used vehicle tests: the app's used tabs, fragments shown, list rows. */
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

    /** The number of rows of the list's adapter, 0 without one. */
    static int rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
