/*
 * Builds and queues HTTP GET requests for show data. Each public method appends query parameters
 * to a base URL from UrlUtils and wraps the caller's UiCallbacks in the success and error
 * listeners inherited from BaseManager. It has GsonRequest parse the body into the named response
 * class and hands the request to the shared Volley queue. Both methods keep the same order: build
 * the URL, set the target class on the builder, build, tag, then enqueue. The single instance
 * holds no per-request state.
 */
package com.velvino.auto.videos.show;

import android.app.Application;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.videos.show.dto.GetPreviousEpisodesResponse;
import com.velvino.auto.videos.show.dto.GetShowResponse;

public class ShowManager extends BaseManager {


    private ShowManager() {
    }

    private static ShowManager sInstance;

    /**
     * Creates the one instance lazily; synchronized, so two threads calling at the same moment
     * cannot each create their own.
     */
    public static synchronized ShowManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShowManager();
        }
        return sInstance;
    }


    public void getShowInfo(@NonNull Application application,
                            @NonNull String TAG,
                            @NonNull String showId,
                            UiCallbacks<GetShowResponse> uiCallbacks) {

        String url = UrlUtils.getShowUrl(application);
        // For example, id "42" turns the base URL into <base>?id=42.
        url = url + "?id=" + showId;

        GsonRequest.GsonRequestBuilder<GetShowResponse> showResponseRequestBuilder =
                new GsonRequest.GsonRequestBuilder<>(application, url, Request.Method.GET,
                        getSuccessListener(uiCallbacks), getErrorListener(uiCallbacks));
        // classOfT tells GsonRequest which class to deserialize the JSON body into, and it has to
        // match the builder's type parameter.
        showResponseRequestBuilder.classOfT(GetShowResponse.class);
        GsonRequest<GetShowResponse> showResponseGsonRequest = showResponseRequestBuilder.build();
        // Volley can cancel every queued request that carries a given tag, so callers can drop all
        // of a screen's requests at once.
        showResponseGsonRequest.setTag(TAG);
        VolleyHelper.getInstance(application).addToRequestQueue(showResponseGsonRequest);
    }

    public void getPreviousEpisodesInfo(@NonNull Application application,
                                        @NonNull String TAG,
                                        @NonNull String showId,
                                        int currentPageCount,
                                        UiCallbacks<GetPreviousEpisodesResponse> uiCallbacks) {

        // For example, show "7" and page 3 give <base>?show=7&page=3; the page number is passed
        // through exactly as the caller counts it.
        String url = UrlUtils.getPreviousEpisodesUrl(application) +
                "?show=" + showId + "&page=" + currentPageCount;

        GsonRequest.GsonRequestBuilder<GetPreviousEpisodesResponse> responseRequestBuilder =
                new GsonRequest.GsonRequestBuilder<>(application, url, Request.Method.GET,
                        getSuccessListener(uiCallbacks), getErrorListener(uiCallbacks));
        responseRequestBuilder.classOfT(GetPreviousEpisodesResponse.class);

        GsonRequest<GetPreviousEpisodesResponse> showResponseGsonRequest = responseRequestBuilder.build();
        showResponseGsonRequest.setTag(TAG);
        VolleyHelper.getInstance(application).addToRequestQueue(showResponseGsonRequest);
    }
}
