package com.velvino.auto.videos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.R;
import com.velvino.auto.base.MenuAdapter;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.dto.NavigationResponse;

import java.time.Duration;
import java.util.List;

/** Helpers of the videos and photos tests: the drawer entry, rows of a list. */
public final class MediaTestSupport {

    private MediaTestSupport() {
    }

    /** Taps the drawer entry with the key, as a user opens a section from the home screen. */
    public static void openDrawerEntry(HomeActivity home, String key) {
        RecyclerView menu = home.findViewById(R.id.home_recycler_view);
        AppTestSupport.waitFor("the drawer menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        List<NavigationResponse.Response.Links> links = ((MenuAdapter) menu.getAdapter()).mNavigationItemList;
        int position = -1;
        for (int i = 0; i < links.size(); i++) {
            if (links.get(i).key.equals(key)) {
                position = i;
            }
        }
        menu.scrollToPosition(position);
        row(menu, position).findViewById(R.id.left_nav_imageView).performClick();
    }

    /** Scrolls the recycler to the row at the position, waits until it shows and returns its view. */
    public static View row(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        AppTestSupport.waitFor("row " + position, () -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list down to its end, as a user does to see more; the list then asks for its next page. */
    public static void scrollToEnd(RecyclerView recycler) {
        AppTestSupport.settle();
        recycler.scrollBy(0, 100000);
        AppTestSupport.settle();
    }

    /**
     * Runs the screen's animations (a drawer opening, for instance) to their end: Robolectric draws
     * no frames by itself, so the clock is moved on and the window drawn a few times.
     */
    public static void runAnimations(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) {
            decor.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        decor.draw(new Canvas(frame));
    }
}
