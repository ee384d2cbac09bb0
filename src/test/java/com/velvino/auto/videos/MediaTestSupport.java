package com.velvino.auto.videos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvino.auto.AppTestSupport;

import java.time.Duration;

/** Helpers of the videos and photos tests: scrolling a list to its end, running animations. */
public final class MediaTestSupport {

    private MediaTestSupport() {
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
