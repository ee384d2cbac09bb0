/*
 * Singleton manager that fetches the latest ask-the-expert videos. getShowLatestVideos builds a
 * GET request to the URL from UrlUtils, has Gson parse the body into ShowLatestVideosResponse, and
 * adds it to the shared Volley queue. The callback receives the result or the error through the
 * listeners from BaseManager.
 */
package com.velvino.auto.asktheexpert;

import android.app.Application;

import com.android.volley.Request;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.videos.home.dto.ShowLatestVideosResponse;

public class AskTheExpertManager extends BaseManager {

    private static AskTheExpertManager sInstance;

    private AskTheExpertManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AskTheExpertManager getInstance() {
        if (sInstance == null) {
            sInstance = new AskTheExpertManager();
        }
        return sInstance;
    }

    public void getShowLatestVideos(Application application, String tag, UiCallbacks<ShowLatestVideosResponse> callback) {
        GsonRequest.GsonRequestBuilder<ShowLatestVideosResponse> request =
                new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getAskTheExpertUrl(application), Request.Method.GET,
                        getSuccessListener(callback), getErrorListener(callback));
        request.classOfT(ShowLatestVideosResponse.class);
        GsonRequest<ShowLatestVideosResponse> req = request.build();
        // The tag lets the caller cancel this request later with Volley's cancelAll(tag).
        req.setTag(tag);
        VolleyHelper.getInstance(application).addToRequestQueue(req);
    }
}
