package com.velvino.auto.recommend;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.car.CarDetailActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Helpers for the recommendation tests: the screens' intents as the app builds them, taps on rows. */
final class RecommendTestSupport {

    private RecommendTestSupport() {
    }

    /** CarDetailActivity with a fragment type and its arguments, as CarDetailActivity.getActivityIntent builds it. */
    static CarDetailActivity open(int fragmentType, Bundle arguments) {
        AppTestSupport.server();
        Intent intent = CarDetailActivity.getActivityIntent(RuntimeEnvironment.getApplication(), fragmentType, arguments);
        return AppTestSupport.launch(CarDetailActivity.class, intent);
    }

    /** Runs the pending frames (layout passes) of the main looper. */
    static void frames() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Taps the view with the id in the list's row at the position. */
    static void tapRow(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        frames();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not shown");
        }
        View target = holder.itemView.findViewById(viewId);
        target.performClick();
        frames();
    }

    /** The number of rows of the list's adapter, 0 without one. */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
