package com.velvino.auto.settings;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.base.MoreItemsDialogFragment;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.NavigationManager;
import com.velvino.auto.home.dto.NavigationResponse;

/** Test helper: opens the drawer's "more" entry of the home screen and taps one of its links. */
public final class MoreMenu {

    private MoreMenu() {
    }

    /** Taps the "more" link with the key and returns the intent of the screen it starts. */
    public static Intent open(HomeActivity home, String key) {
        AppTestSupport.waitFor("the drawer links", () -> NavigationManager.getInstance().getNavigationLinks() != null);
        NavigationResponse.Response.Links more = null;
        for (NavigationResponse.Response.Links link : NavigationManager.getInstance().getNavigationLinks()) {
            if ("more".equals(link.key)) {
                more = link;
            }
        }
        assertNotNull(more);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // earlier starts are not what is asked for
        }
        home.loadMenu(more);
        AppTestSupport.settle();
        MoreItemsDialogFragment dialog = (MoreItemsDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MoreItemsDialogFragment.class.getSimpleName());
        RecyclerView items = dialog.getDialog().findViewById(R.id.more_items);
        layout(items);
        int position = -1;
        for (int i = 0; i < more.moreLinks.size(); i++) {
            if (key.equals(more.moreLinks.get(i).key)) {
                position = i;
            }
        }
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppTestSupport.nextStarted(home);
    }

    /** Measures and lays the view out at a phone's size, so a list makes its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
