/*
 * Inflates the base screen layout and the common header layout with the app's real resources, then
 * checks that each id the base activities look up resolves to a view of the class their casts
 * expect. A missing id also fails here, because findViewById then returns null, and null is an
 * instance of no class.
 */
package com.velvino.auto;

import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvino.auto.custom.CustomProgressSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The base screen's layout inflates against the real resources with the views the code casts. */
@RunWith(RobolectricTestRunner.class)
public class LayoutTest {

    @Test
    public void baseLayoutHoldsTheViewsTheBaseActivitiesLookUp() {
        // Wrapping the application in AppTheme lets theme attributes that the layouts refer to
        // resolve during inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // A null root inflates the tree on its own without a parent, which is enough since only
        // the views found by id are checked.
        View base = inflater.inflate(R.layout.activity_auto_base, null);
        assertTrue(base.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(base.findViewById(R.id.linear_container) instanceof FrameLayout);
        assertTrue(base.findViewById(R.id.header_layout_container) instanceof LinearLayout);
        assertTrue(base.findViewById(R.id.progressbar_layout) instanceof RelativeLayout);
        assertTrue(base.findViewById(R.id.spinner) instanceof CustomProgressSpinner);
        assertTrue(base.findViewById(R.id.adMobView) instanceof RelativeLayout);
        NavigationView navigation = base.findViewById(R.id.navigation_view);
        // The menu list is looked up inside the navigation view, so this also checks that the list
        // sits under the drawer's navigation view.
        assertTrue(navigation.findViewById(R.id.home_recycler_view) instanceof RecyclerView);

        View header = inflater.inflate(R.layout.common_header_layout, null);
        assertTrue(header.findViewById(R.id.header_left_img) instanceof ImageView);
        assertTrue(header.findViewById(R.id.header_title_tv) instanceof TextView);
        assertTrue(header.findViewById(R.id.menu_indicator_layout) instanceof RelativeLayout);
        assertTrue(header.findViewById(R.id.navigation_logo) instanceof ImageView);
    }
}
