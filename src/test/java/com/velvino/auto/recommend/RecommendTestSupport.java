package com.velvino.auto.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.velvino.auto.AppTestSupport;
import com.velvino.auto.car.CarDetailActivity;

import org.robolectric.RuntimeEnvironment;

/** Helpers for the recommendation tests: the screens' intents as the app builds them, list rows. */
final class RecommendTestSupport {

    private RecommendTestSupport() {
    }

    /** CarDetailActivity with a fragment type and its arguments, as CarDetailActivity.getActivityIntent builds it. */
    static CarDetailActivity open(int fragmentType, Bundle arguments) {
        AppTestSupport.server();
        Intent intent = CarDetailActivity.getActivityIntent(RuntimeEnvironment.getApplication(), fragmentType, arguments);
        return AppTestSupport.launch(CarDetailActivity.class, intent);
    }

    /** The number of rows of the list's adapter, 0 without one. */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
