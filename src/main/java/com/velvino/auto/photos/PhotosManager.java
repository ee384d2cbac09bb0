/*
 * Starts asynchronous Volley GET requests for a page of photo listings or for one photo gallery,
 * and Gson turns the JSON reply into the matching response class. Results and errors reach the
 * caller's UiCallbacks through listeners obtained from BaseManager. One shared instance is created
 * lazily under the class lock.
 */
package com.velvino.auto.photos;

import android.app.Application;

import com.android.volley.Request;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.photos.dto.PhotoGalleryResponse;
import com.velvino.auto.photos.dto.PhotoListResponse;

public class PhotosManager extends BaseManager {
    private static PhotosManager sInstance;

    private PhotosManager() {
    }

    public synchronized static PhotosManager getInstance() {
        if (null == sInstance) {
            sInstance = new PhotosManager();
        }
        return sInstance;
    }

    public void getPhotosInfo(Application application, String tag, int pageNumber, UiCallbacks<PhotoListResponse> uiCallbacks) {
        // The page number becomes a query parameter: page 3 gives the photos URL followed by
        // "?page=3". Because "?" is appended, the base URL is expected to carry no query string of
        // its own.
        GsonRequest.GsonRequestBuilder<PhotoListResponse> gsonRequestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getPhotosUrl(application) + "?page=" + pageNumber, Request.Method.GET, getSuccessListener(uiCallbacks), getErrorListener(uiCallbacks));
        gsonRequestBuilder.classOfT(PhotoListResponse.class);
        GsonRequest<PhotoListResponse> gsonRequest = gsonRequestBuilder.build();
        // The tag lets the caller cancel this request, together with any others that share the
        // tag, through the Volley queue.
        gsonRequest.setTag(tag);
        VolleyHelper volleyHelper = VolleyHelper.getInstance(application);
        volleyHelper.addToRequestQueue(gsonRequest);
    }

    public void getPhotosGalleryInfo(Application application, String tag, String galleryID, UiCallbacks<PhotoGalleryResponse> uiCallbacks) {
        GsonRequest.GsonRequestBuilder<PhotoGalleryResponse> gsonRequestBuilder = new GsonRequest.GsonRequestBuilder<>(application, UrlUtils.getPhotosGalleryUrl(application) + "?id=" + galleryID, Request.Method.GET, getSuccessListener(uiCallbacks), getErrorListener(uiCallbacks));
        gsonRequestBuilder.classOfT(PhotoGalleryResponse.class);
        GsonRequest<PhotoGalleryResponse> gsonRequest = gsonRequestBuilder.build();
        gsonRequest.setTag(tag);
        VolleyHelper volleyHelper = VolleyHelper.getInstance(application);
        volleyHelper.addToRequestQueue(gsonRequest);
    }
}
