/*
 * Singleton that builds Volley GET requests for the video home screens and queues them. Each of
 * the three methods follows the same steps: build a GsonRequest for a URL from UrlUtils, set the
 * class Gson should parse into, tag the request, and add it to the shared VolleyHelper queue.
 * Results reach the caller's UiCallbacks through listeners from BaseManager. The caller gets
 * either onDownloadSuccess with the parsed DTO or onDownloadFail with a message.
 */
package com.velvino.auto.videos.home;

import android.app.Application;

import com.android.volley.Request;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.videos.home.dto.EditorPicksResponse;
import com.velvino.auto.videos.home.dto.ShowLatestVideosResponse;
import com.velvino.auto.videos.show.dto.GetPreviousEpisodesResponse;

/**
 * This class is responsible for most of the network calls in videos section.
 */
public class VideosHomeManager extends BaseManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static VideosHomeManager sInstance;

    private VideosHomeManager() {
    }

    /**
     * @return This method will return {@link VideosHomeManager} instance.
     */
    public synchronized static VideosHomeManager getInstance() {
        // Because the method is synchronized, two threads cannot each create an instance on first
        // use.
        if (sInstance == null) {
            sInstance = new VideosHomeManager();
        }
        return sInstance;
    }

    /**
     * Get the Show's latest videos list using the API url.
     */
    public void getShowLatestVideos(Application application, String tag, UiCallbacks<ShowLatestVideosResponse> fragment) {
        GsonRequest.GsonRequestBuilder videosRequest
                = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getShowLatestVideosUrl(application),
                Request.Method.GET, getSuccessListener(fragment), getErrorListener(fragment));

        // Tells the request which DTO to deserialize the JSON body into, and it must match the
        // type parameter of the callbacks.
        videosRequest.classOfT(ShowLatestVideosResponse.class);
        GsonRequest tempRequest = videosRequest.build();
        // The tag marks the request in the Volley queue so requests can be cancelled by tag, and
        // the fragments pass their simple class name.
        tempRequest.setTag(tag);
        VolleyHelper.getInstance(application).addToRequestQueue(tempRequest);
    }

    /**
     * Make network call to get Editor's picks videos information using the API url.
     */
    public void getEditorPicksVideos(Application application, String tag, UiCallbacks<EditorPicksResponse> fragment) {
        GsonRequest.GsonRequestBuilder videosRequest
                = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getEditorPicksVideosUrl(application),
                Request.Method.GET, getSuccessListener(fragment), getErrorListener(fragment));

        videosRequest.classOfT(EditorPicksResponse.class);
        GsonRequest tempRequest = videosRequest.build();
        tempRequest.setTag(tag);
        VolleyHelper.getInstance(application).addToRequestQueue(tempRequest);
    }


    /**
     * Get the Videos list using the API url.
     */
    public void getVideosInfo(Application application, String tag, int pageNo, UiCallbacks<GetPreviousEpisodesResponse> fragment) {
        // The page number is appended as a query string, so pageNo 3 requests the
        // previous-episodes URL followed by "?page=3".
        GsonRequest.GsonRequestBuilder showsListRequest
                = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getPreviousEpisodesUrl(application) + "?page=" + pageNo,
                Request.Method.GET, getSuccessListener(fragment), getErrorListener(fragment));

        showsListRequest.classOfT(GetPreviousEpisodesResponse.class);
        GsonRequest tempRequest = showsListRequest.build();
        tempRequest.setTag(tag);
        VolleyHelper.getInstance(application).addToRequestQueue(tempRequest);
    }
}
