/*
 * Builds and queues a GET request for one video's details. The video id is appended as an id query
 * parameter to the base URL from UrlUtils, GsonRequest parses the JSON reply into
 * GetVideoResponse, and the result reaches the caller's UiCallbacks through listeners supplied by
 * BaseManager.
 */
package com.velvino.auto.videos.videodetails;

import android.app.Application;

import com.android.volley.Request;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.videos.videodetails.dto.GetVideoResponse;

public class VideoDetailsManager extends BaseManager
{
    private static VideoDetailsManager sInstance;

    private VideoDetailsManager()
    {
        // Private constructor.
    }

    /**
     * Lazily creates the single shared instance; synchronized so two concurrent first calls cannot
     * each create one.
     */
    public static synchronized VideoDetailsManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new VideoDetailsManager();
        }

        return sInstance;
    }

    public void getVideoInfo(Application application, String tag, final String videoId, UiCallbacks<GetVideoResponse> callbacks)
    {
        String url = UrlUtils.getVideoUrl(application);

        GsonRequest.GsonRequestBuilder gsonRequestBuilder = new GsonRequest.GsonRequestBuilder<>(application, url + "?id=" + videoId, Request.Method.GET, getSuccessListener(callbacks), getErrorListener(callbacks));
        gsonRequestBuilder.classOfT(GetVideoResponse.class);
        GsonRequest gsonRequest = gsonRequestBuilder.build();
        // The tag groups this request in the Volley queue, so requests can be cancelled by tag
        // later.
        gsonRequest.setTag(tag);
        VolleyHelper.getInstance(application).addToRequestQueue(gsonRequest);
    }
}
