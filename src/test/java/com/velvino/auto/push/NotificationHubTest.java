/*
 * Drives the notification hub under Robolectric against the test content server. The first test
 * opens the hub through the more menu, checks the eight-row first page, scrolls to fetch a second
 * page of four, and clicks rows to see which activity each item starts. The second test launches
 * the hub directly and checks that tapping the row at position 5 finishes it without starting
 * anything. Both poll with AppTestSupport.waitFor until the adapter reaches the expected count,
 * and call MoreMenu.layout before looking up view holders.
 */
package com.velvino.auto.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.deeplinking.DeepLinkingActivity;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.ui.NotificationHubActivity;
import com.velvino.auto.settings.MoreMenu;
import com.velvino.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notification hub from the "more" dialog: its pages, and where its items lead. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHubTest {

    @Test
    public void hubFromMoreDialogPagesAndOpensItsItems() {
        HomeActivity home = AppTestSupport.startApp(null);
        ContentServer server = AppTestSupport.server();
        // MoreMenu.open turns the "notification" entry into an intent from the home screen, and
        // the assertion checks that it targets the hub activity.
        Intent hubIntent = MoreMenu.open(home, "notification");
        assertEquals(NotificationHubActivity.class.getName(), hubIntent.getComponent().getClassName());

        // Requests made while the app started are dropped here, so the count checked after
        // scrolling covers only the hub's own page fetches.
        server.clearRequests();
        NotificationHubActivity hub = AppTestSupport.launch(NotificationHubActivity.class, hubIntent);
        RecyclerView list = hub.findViewById(R.id.recycler_view_common);
        AppTestSupport.waitFor("the first page", () -> list.getAdapter().getItemCount() == 8);
        // The list must be laid out before findViewHolderForAdapterPosition can return a holder
        // for a row.
        MoreMenu.layout(list);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_notification_hub_title);
        assertEquals("Arden Vista facelift revealed", title.getText().toString());

        // Scrolling to the end asks for the next page, and no more after the last one.
        list.scrollBy(0, 5000);
        // Twelve rows means the second page added four; the list is laid out again so the next
        // scroll reaches the new end.
        AppTestSupport.waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
        MoreMenu.layout(list);
        list.scrollBy(0, 5000);
        // settle lets any request the second scroll would trigger run before the count, so a count
        // of two shows that paging stops after the last page.
        AppTestSupport.settle();
        assertEquals(2, server.requestsTo("/native/notification-hub").size());
        // The android_version parameter and any ampersand before it are stripped, so the check
        // holds whatever version the app appends; for example "page=2&android_version=28" becomes
        // "page=2".
        assertEquals("page=2", server.requestsTo("/native/notification-hub").get(1).rawQuery.replaceAll("&?android_version=\\d+", ""));

        // A native item opens its detail screen; a web item goes through deep linking.
        click(list, 1);
        // getNextStartedActivity consumes the recorded intent, so the later call after the web row
        // sees only that row's launch.
        Intent review = shadowOf(hub).getNextStartedActivity();
        assertEquals(DetailScreenActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("reviews", review.getStringExtra("fragment_type"));
        // The review row's content id reaches the detail screen as selected_item_id.
        assertEquals("2001", review.getStringExtra("selected_item_id"));
        click(list, 2);
        Intent web = shadowOf(hub).getNextStartedActivity();
        assertEquals(DeepLinkingActivity.class.getName(), web.getComponent().getClassName());
        // The web item's target is built on the test server's base URL and reaches the
        // deep-linking activity as the intent data.
        assertEquals(server.url() + "/web/offers", web.getDataString());
    }

    @Test
    public void nativeItemWithoutContentIdClosesTheHub() {
        AppTestSupport.server();
        // An empty intent launches the hub without the more menu; only the server has to be
        // running.
        NotificationHubActivity hub = AppTestSupport.launch(NotificationHubActivity.class, new Intent());
        RecyclerView list = hub.findViewById(R.id.recycler_view_common);
        AppTestSupport.waitFor("the first page", () -> list.getAdapter().getItemCount() == 8);
        MoreMenu.layout(list);
        // This row starts neither screen: the hub finishes itself and the shadow records no
        // started activity.
        click(list, 5);
        assertTrue(hub.isFinishing());
        assertEquals(null, shadowOf(hub).getNextStartedActivity());
    }

    /**
     * Scrolls the row into view and lays the list out so that its view holder exists, then clicks
     * the row's item view.
     */
    private static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        MoreMenu.layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
    }
}
