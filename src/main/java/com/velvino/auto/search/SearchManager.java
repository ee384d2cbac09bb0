/*
 * Sends the app's search requests: one fetches suggested search keys for a typed key and edition,
 * and the other fetches the results page for a page ID and edition. Each builds a GET GsonRequest
 * from a URL made by UrlUtils and wires the caller's UiCallbacks to success and error listeners
 * supplied by BaseManager. It then tags the request and places it on the shared Volley queue, so
 * results arrive asynchronously through the callbacks.
 */
package com.velvino.auto.search;

import android.app.Application;

import com.android.volley.Request;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.search.dto.SearchResult;
import com.velvino.auto.search.dto.SearchedKeys;

/**
 * search manager
 * handles search queries
 */
public class SearchManager extends BaseManager {

    private static SearchManager sInstance;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized SearchManager getInstance() {
        if (sInstance == null) {
            sInstance = new SearchManager();
        }
        return sInstance;
    }


    private SearchManager() {
        // Singleton
    }

    public void getAutoSuggetionsForSearch(Application application, String tag, String searchKey, String editionID,final UiCallbacks<SearchedKeys> callbacks) {

        GsonRequest.GsonRequestBuilder<SearchedKeys> builder = new GsonRequest.GsonRequestBuilder<>(application,
                UrlUtils.getSearchKeysUrl(searchKey, editionID), Request.Method.GET, getSuccessListener(callbacks),
                getErrorListener(callbacks));
        Log.e("SearchManager","SuggestionsInfo="+UrlUtils.getSearchKeysUrl(searchKey, editionID));
        // Gives the builder the class named by its type parameter.
        builder.classOfT(SearchedKeys.class);

        GsonRequest request = builder.build();
        // The tag lets a caller cancel these queued requests together by tag.
        request.setTag(tag);

        VolleyHelper.getInstance(application).addToRequestQueue(request);

    }
    public void getSearchResult(Application application, String tag, String pageID, String editionID,final UiCallbacks<SearchResult> callbacks) {
        GsonRequest.GsonRequestBuilder<SearchResult> builder = new GsonRequest.GsonRequestBuilder<>(application,
                UrlUtils.getSearchResultUrl(pageID, editionID), Request.Method.GET, getSuccessListener(callbacks),
                getErrorListener(callbacks));
        builder.classOfT(SearchResult.class);
        GsonRequest request = builder.build();
        request.setTag(tag);
        VolleyHelper.getInstance(application).addToRequestQueue(request);
    }
}
