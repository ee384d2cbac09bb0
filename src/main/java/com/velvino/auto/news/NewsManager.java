/*
 * Builds Volley GET requests for the category list, a page of news, one article and ad
 * recommendations, then queues them. Each public method takes the same path: make the URL from a
 * UrlUtils base plus query parts, give GsonRequestBuilder the response class and the caller's
 * listener wrapped by BaseManager's success and error listeners, tag the request and add it to
 * VolleyHelper's queue. Nothing is returned, so results reach the caller only through the
 * UiCallbacks listener.
 */
package com.velvino.auto.news;

import android.app.Application;
import android.net.Uri;

import com.android.volley.Request;
import com.velvino.auto.common.dto.TaboolaResponse;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.home.ConfigManager;
import com.velvino.auto.news.dto.NewsByCategoryResponse;
import com.velvino.auto.news.dto.NewsCategoriesResponse;
import com.velvino.auto.news.dto.NewsDetailResponse;

public class NewsManager extends BaseManager {

    /**
     * Created on the first getInstance call; the private constructor leaves getInstance as the
     * only way to get one.
     */
    private static NewsManager sInstance;

    private NewsManager() {
    }

    /**
     * synchronized so two threads calling at once cannot both see null and each build a manager.
     */
    public static synchronized NewsManager getInstance() {
        if (sInstance == null) {
            sInstance = new NewsManager();
        }
        return sInstance;
    }

    public void getNewsCategories(Application context, String tag, UiCallbacks<NewsCategoriesResponse>
            listener) {
        // The category URL comes from UrlUtils as it is, with no query added.
        GsonRequest.GsonRequestBuilder<NewsCategoriesResponse> categoryRequestBuilder = new GsonRequest
                .GsonRequestBuilder<>(context, UrlUtils.getNewsCategoriesUrl(context), Request.Method
                .GET, getSuccessListener(listener), getErrorListener(listener));
        categoryRequestBuilder.classOfT(NewsCategoriesResponse.class);

        GsonRequest<NewsCategoriesResponse> request = categoryRequestBuilder.build();
        // Volley keeps the tag on the request so the queue can cancel every request with this tag
        // in one call; each method below tags its request the same way.
        request.setTag(tag);
        VolleyHelper.getInstance(context).addToRequestQueue(request);
    }

    public void getNewsByCategory(Application context, String tag, String selectedCategories, int currentPageIndex, UiCallbacks<NewsByCategoryResponse>
            listener) {
        // selectedCategories is appended raw right after the base URL, then &page= and the index,
        // with no encoding; for "5" and page 2 the URL is the base followed by 5&page=2, so the
        // base must end where the category value starts.
        GsonRequest.GsonRequestBuilder<NewsByCategoryResponse> newsByCategoryRequestBuilder = new GsonRequest
                .GsonRequestBuilder<>(context, UrlUtils.getNewsByCategoryUrl(context)+selectedCategories+"&page="+currentPageIndex, Request.Method
                .GET, getSuccessListener(listener), getErrorListener(listener));
        newsByCategoryRequestBuilder.classOfT(NewsByCategoryResponse.class);

        GsonRequest<NewsByCategoryResponse> request = newsByCategoryRequestBuilder.build();
        request.setTag(tag);
        VolleyHelper.getInstance(context).addToRequestQueue(request);
    }

    public void getNewsDetail(Application context, String tag, String newsId, UiCallbacks<NewsDetailResponse>
            listener) {
        // Logs the same URL the builder gets below; newsId is appended after ?id= without
        // encoding.
        Utility.debug("NewsManager", "Url=" + UrlUtils.getNewsDetailUrl(context)+"?id="+newsId);
        GsonRequest.GsonRequestBuilder<NewsDetailResponse> newsDetailRequestBuilder = new GsonRequest
                .GsonRequestBuilder<>(context, UrlUtils.getNewsDetailUrl(context)+"?id="+newsId, Request.Method
                .GET, getSuccessListener(listener), getErrorListener(listener));
        newsDetailRequestBuilder.classOfT(NewsDetailResponse.class);

        GsonRequest<NewsDetailResponse> request = newsDetailRequestBuilder.build();
        request.setTag(tag);
        VolleyHelper.getInstance(context).addToRequestQueue(request);
    }

    public void getTaboolaAdsAtDetailPage(Application context, String tag, int size, String userSession, String sourceId, String sourceUrl, String advId, UiCallbacks<TaboolaResponse>
            listener) {
        ConfigManager configManager = ConfigManager.getInstance();

        // Only userSession, advId, sourceId and sourceUrl pass through Uri.encode; the publisher
        // id and API key from ConfigManager and size go in as they are. For size 4 the query
        // carries rec.count=4, and placement.visible=false is always sent.
        GsonRequest.GsonRequestBuilder<TaboolaResponse> newsTaboolaRequestBuilder = new GsonRequest
                .GsonRequestBuilder<>(context, UrlUtils.getTaboolaAtDetailPageUrl(context)+configManager.getTaboolaPublisherId()+"/recommendations.get?app.type=mobile&app.apikey="+configManager.getTaboolaApiKey()+"&rec.count="+size+"&source.type=text&rec.type=mix&user.session="+Uri.encode(userSession)+"&source.placement=Below-Article-Thumbnails&device.id="+Uri.encode(advId)+"&source.id="+Uri.encode(sourceId)+"&source.url="+Uri.encode(sourceUrl)+"&placement.visible=false", Request.Method
                .GET, getSuccessListener(listener), getErrorListener(listener));
        newsTaboolaRequestBuilder.classOfT(TaboolaResponse.class);

        GsonRequest<TaboolaResponse> request = newsTaboolaRequestBuilder.build();
        request.setTag(tag);
        VolleyHelper.getInstance(context).addToRequestQueue(request);
    }

    public void notifyAdVisibility(Application context, String tag, String responseId, String responseSession, UiCallbacks<TaboolaResponse>
            listener) {
        ConfigManager configManager = ConfigManager.getInstance();

        // Calls recommendations.notify-visible with responseId and responseSession, both encoded,
        // plus the same publisher id and API key; its builder gets the same response class as the
        // ad fetch.
        GsonRequest.GsonRequestBuilder<TaboolaResponse> newsTaboolaRequestBuilder = new GsonRequest
                .GsonRequestBuilder<>(context, UrlUtils.getTaboolaNotifyAdVisibilityUrl(context)+configManager.getTaboolaPublisherId()+"/recommendations.notify-visible?app.type=mobile&app.apikey="+configManager.getTaboolaApiKey()+"&response.id="+Uri.encode(responseId)+"&response.session="+Uri.encode(responseSession), Request.Method
                .GET, getSuccessListener(listener), getErrorListener(listener));
        newsTaboolaRequestBuilder.classOfT(TaboolaResponse.class);

        GsonRequest<TaboolaResponse> request = newsTaboolaRequestBuilder.build();
        request.setTag(tag);
        VolleyHelper.getInstance(context).addToRequestQueue(request);
    }

}
