/*
 * Issues the home screen's network requests and keeps a process-wide lookup of section metadata.
 * Each fetch method builds a GET GsonRequest whose response is parsed into one DTO class, routes
 * success and failure to the caller's UiCallbacks through listeners from BaseManager, tags the
 * request, and hands it to the shared Volley queue, so results arrive asynchronously after the
 * method returns. Section lists are stored with saveSections into a static map keyed by section
 * key, which getSectionTitle and getSectionUrl read; those lookups return null until a matching
 * section has been saved.
 */
package com.velvino.auto.home;

import android.app.Application;

import com.android.volley.Request;
import com.velvino.auto.common.dto.CheckUpdateResponse;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.home.dto.ComparisonsItem;
import com.velvino.auto.home.dto.ExclusiveShopItem;
import com.velvino.auto.home.dto.FeatureNewsItem;
import com.velvino.auto.home.dto.FeaturedItem;
import com.velvino.auto.home.dto.HomeResponse;
import com.velvino.auto.home.dto.HomeVideosItem;
import com.velvino.auto.home.dto.LastestPostsResult;
import com.velvino.auto.home.dto.NavigationResponse;
import com.velvino.auto.home.dto.NotificationHubResponse;
import com.velvino.auto.home.dto.ToolsServicesItem;
import com.velvino.auto.home.dto.TrendingItem;
import com.velvino.auto.home.dto.UsedCarsItem;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeManager extends BaseManager {

  private static HomeManager sInstance = null;
  /**
   * Static, so it is shared by the whole process and is independent of the singleton instance. It
   * is filled only by saveSections, and nothing in this class removes entries, so a key keeps its
   * last saved section until the process ends.
   */
  private static HashMap<String,HomeResponse.Response.Sections> mSectionURLMap = new HashMap<>();

  /**
   * The constructor is private, so getInstance is the only way to obtain a HomeManager.
   */
  private HomeManager()
  {

  }

  /**
   * synchronized makes the null check and the creation one atomic step, so concurrent first
   * callers receive the same instance instead of each building their own.
   */
  public static synchronized HomeManager getInstance()
  {
    if(sInstance == null)
    {
      sInstance = new HomeManager();

    }
    return sInstance;
  }

  /**
   * Merges the given sections into the map rather than replacing it: keys missing from the new
   * list keep their earlier entries. Null or empty input changes nothing.
   */
  public static void saveSections(ArrayList<HomeResponse.Response.Sections> sections)
  {
    if(sections != null)
    {
      if(sections.size() > 0) {
        for(HomeResponse.Response.Sections section:sections)
        {
          // A repeated sectionKey overwrites the earlier entry, so if two sections in the list are
          // keyed "news", the later one wins. HashMap also accepts a null key, so a section with
          // no key is stored under null.
          mSectionURLMap.put(section.sectionKey,section);
        }
      }
    }
  }

  /**
   * Returns null both when the key was never saved and when the saved section has no title, so the
   * result alone cannot tell these cases apart.
   */
  public static String getSectionTitle(String sectionKey)
  {
    if(mSectionURLMap.containsKey(sectionKey))
    {
      return mSectionURLMap.get(sectionKey).sectionTitle;
    }
    return null;
  }

  /**
   * Works like getSectionTitle but returns sectionUrl; a null result means either no section was
   * saved under that key or the saved section has no URL.
   */
  public static String getSectionUrl(String sectionKey)
  {
    if(mSectionURLMap.containsKey(sectionKey))
    {
      return mSectionURLMap.get(sectionKey).sectionUrl;
    }
    return null;
  }

  /**
   * This API is used to fetch Home Data
   * parsed to HomeResponse Class
   */
  public void getHomeData(final Application pContext, String pTag, final UiCallbacks<HomeResponse> pListener)
  {
    // Here the endpoint comes from UrlUtils rather than from the caller. getSuccessListener and
    // getErrorListener are inherited from BaseManager and adapt pListener to Volley's response and
    // error callbacks.
    GsonRequest.GsonRequestBuilder<HomeResponse> builder =
            new GsonRequest.GsonRequestBuilder<HomeResponse>(
                    pContext,
                    UrlUtils.getHomeUrl(pContext),
                    Request.Method.GET,
                    getSuccessListener(pListener),
                    getErrorListener(pListener)
            );
    // classOfT tells the request which class Gson should build from the response body; it has to
    // match the builder's type parameter, or the parsed object will not fit the listener's type.
    builder.classOfT(HomeResponse.class);
    GsonRequest<HomeResponse> jsonObjReq = builder.build();
    // The tag groups this request with others under pTag, so Volley can later match them all when
    // cancelling by that tag.
    jsonObjReq.setTag(pTag);
    // Add request to global request queue
    VolleyHelper.getInstance(pContext).addToRequestQueue(jsonObjReq);
  }

  /**
   * Takes the endpoint from the caller, as do the section fetchers below; pTag and pListener are
   * used the same way as in getHomeData.
   */
  public void getToolServiceData(final Application pContext, String pTag, String url ,final UiCallbacks<ToolsServicesItem> pListener)
  {
    // The request is only queued here. The parsed ToolsServicesItem or an error reaches pListener
    // later, after this method has already returned.
    GsonRequest.GsonRequestBuilder<ToolsServicesItem> builder =
            new GsonRequest.GsonRequestBuilder<ToolsServicesItem>(
                    pContext,
                    url,
                    Request.Method.GET,
                    getSuccessListener(pListener),
                    getErrorListener(pListener)
            );
    builder.classOfT(ToolsServicesItem.class);
    GsonRequest<ToolsServicesItem> jsonObjReq = builder.build();
    jsonObjReq.setTag(pTag);
    // Add request to global request queue
    VolleyHelper.getInstance(pContext).addToRequestQueue(jsonObjReq);
  }

  /**
   * This to fetch the Feature News data
   */
  public void getFeaturedNewsData(final Application pContext, String pTag, String pURL ,final UiCallbacks<FeatureNewsItem> pListener)
  {
    // Same request flow as getToolServiceData; only the parsed type differs, here FeatureNewsItem,
    // and pURL is used exactly as passed.
    GsonRequest.GsonRequestBuilder<FeatureNewsItem> builder =
            new GsonRequest.GsonRequestBuilder<FeatureNewsItem>(
                    pContext,
                    pURL,
                    Request.Method.GET,
                    getSuccessListener(pListener),
                    getErrorListener(pListener)
            );
    builder.classOfT(FeatureNewsItem.class);
    GsonRequest<FeatureNewsItem> jsonObjReq = builder.build();
    jsonObjReq.setTag(pTag);
    // Add request to global request queue
    VolleyHelper.getInstance(pContext).addToRequestQueue(jsonObjReq);
  }

  /**
   * This to fetch the Exclusive Shop data
   */
  public void getExclusiveShopData(final Application pContext, String pTag, String pURL ,final UiCallbacks<ExclusiveShopItem> pListener)
  {
    // Same flow again, with the response body parsed into ExclusiveShopItem.
    GsonRequest.GsonRequestBuilder<ExclusiveShopItem> builder =
            new GsonRequest.GsonRequestBuilder<ExclusiveShopItem>(
                    pContext,
                    pURL,
                    Request.Method.GET,
                    getSuccessListener(pListener),
                    getErrorListener(pListener)
            );
    builder.classOfT(ExclusiveShopItem.class);
    GsonRequest<ExclusiveShopItem> jsonObjReq = builder.build();
    jsonObjReq.setTag(pTag);
    // Add request to global request queue
    VolleyHelper.getInstance(pContext).addToRequestQueue(jsonObjReq);
  }

  /**
   * This to fetch the used cars data
   */
  public void getUsedCarsData(final Application pContext, String pTag, String pURL ,final UiCallbacks<UsedCarsItem> pListener)
  {
    // Same flow, with the body parsed into UsedCarsItem; the URL gets no extra parameters from
    // this method.
    GsonRequest.GsonRequestBuilder<UsedCarsItem> builder =
            new GsonRequest.GsonRequestBuilder<UsedCarsItem>(
                    pContext,
                    pURL,
                    Request.Method.GET,
                    getSuccessListener(pListener),
                    getErrorListener(pListener)
            );
    builder.classOfT(UsedCarsItem.class);
    GsonRequest<UsedCarsItem> jsonObjReq = builder.build();
    jsonObjReq.setTag(pTag);
    // Add request to global request queue
    VolleyHelper.getInstance(pContext).addToRequestQueue(jsonObjReq);
  }

  /**
   * This to fetch the Trending Cars and Bikes data
   */
  public void getTrendingCarsAndBikesData(final Application pContext, String pTag, String pURL ,final UiCallbacks<TrendingItem> pListener)
  {
    // Same flow, with the body parsed into TrendingItem.
    GsonRequest.GsonRequestBuilder<TrendingItem> builder =
            new GsonRequest.GsonRequestBuilder<TrendingItem>(
                    pContext,
                    pURL,
                    Request.Method.GET,
                    getSuccessListener(pListener),
                    getErrorListener(pListener)
            );
    builder.classOfT(TrendingItem.class);
    GsonRequest<TrendingItem> jsonObjReq = builder.build();
    jsonObjReq.setTag(pTag);
    // Add request to global request queue
    VolleyHelper.getInstance(pContext).addToRequestQueue(jsonObjReq);
  }

  /**
   * This to fetch the Compare Cars and Bikes data
   */
  public void getComparisonsCarsAndBikesData(final Application pContext, String pTag, String pURL ,final UiCallbacks<ComparisonsItem> pListener)
  {
    // Same flow, with the body parsed into ComparisonsItem.
    GsonRequest.GsonRequestBuilder<ComparisonsItem> builder =
            new GsonRequest.GsonRequestBuilder<ComparisonsItem>(
                    pContext,
                    pURL,
                    Request.Method.GET,
                    getSuccessListener(pListener),
                    getErrorListener(pListener)
            );
    builder.classOfT(ComparisonsItem.class);
    GsonRequest<ComparisonsItem> jsonObjReq = builder.build();
    jsonObjReq.setTag(pTag);
    // Add request to global request queue
    VolleyHelper.getInstance(pContext).addToRequestQueue(jsonObjReq);
  }

  /**
   * This API is used to fetch latest post data
   */
  public void getLatestPostData(final Application pContext, String pTag, String pURL ,final UiCallbacks<LastestPostsResult> pListener)
  {
    // Same flow, with the body parsed into LastestPostsResult, a result wrapper rather than an
    // Item class.
    GsonRequest.GsonRequestBuilder<LastestPostsResult> builder =
            new GsonRequest.GsonRequestBuilder<LastestPostsResult>(
                    pContext,
                    pURL,
                    Request.Method.GET,
                    getSuccessListener(pListener),
                    getErrorListener(pListener)
            );
    builder.classOfT(LastestPostsResult.class);
    GsonRequest<LastestPostsResult> jsonObjReq = builder.build();
    jsonObjReq.setTag(pTag);
    // Add request to global request queue
    VolleyHelper.getInstance(pContext).addToRequestQueue(jsonObjReq);
  }


  /**
   * This API is used to fetch featured data
   */
  public void getFeaturedData(final Application pContext, String pTag, String pURL ,final UiCallbacks<FeaturedItem> pListener)
  {
    // Same flow, with the body parsed into FeaturedItem.
    GsonRequest.GsonRequestBuilder<FeaturedItem> builder =
            new GsonRequest.GsonRequestBuilder<FeaturedItem>(
                    pContext,
                    pURL,
                    Request.Method.GET,
                    getSuccessListener(pListener),
                    getErrorListener(pListener)
            );
    builder.classOfT(FeaturedItem.class);
    GsonRequest<FeaturedItem> jsonObjReq = builder.build();
    jsonObjReq.setTag(pTag);
    // Add request to global request queue
    VolleyHelper.getInstance(pContext).addToRequestQueue(jsonObjReq);
  }

  /**
   * To get one page of notification hub data from API
   */
  public void getNotificationHubData(final Application pContext, String pTag, int pageNumber ,final UiCallbacks<NotificationHubResponse> pListener)
  {
    // The page number is appended as one more query parameter, so the base URL from UrlUtils is
    // expected to carry a query string already. For example, with pageNumber 3 the request goes to
    // that URL followed by "&page=3". Zero or negative values are passed through unchanged.
    String url = UrlUtils.getNotificationHubUrl(pContext) + "&page=" + pageNumber;
    GsonRequest.GsonRequestBuilder<NotificationHubResponse> builder =
            new GsonRequest.GsonRequestBuilder<NotificationHubResponse>(
                    pContext,
                    url,
                    Request.Method.GET,
                    getSuccessListener(pListener),
                    getErrorListener(pListener)
            );
    builder.classOfT(NotificationHubResponse.class);
    GsonRequest<NotificationHubResponse> jsonObjReq = builder.build();
    jsonObjReq.setTag(pTag);
    // Add request to global request queue
    VolleyHelper.getInstance(pContext).addToRequestQueue(jsonObjReq);
  }

  /**
   * The response is parsed into NavigationResponse, the same class NavigationManager uses for its
   * navigation request, but the endpoint comes from UrlUtils.getSettingsLinkUrl.
   */
  public void getSettingsLinkData(final Application pContext, String pTag,final UiCallbacks<NavigationResponse> pListener)
  {
    GsonRequest.GsonRequestBuilder<NavigationResponse> builder =
            new GsonRequest.GsonRequestBuilder<NavigationResponse>(
                    pContext,
                    UrlUtils.getSettingsLinkUrl(pContext),
                    Request.Method.GET,
                    getSuccessListener(pListener),
                    getErrorListener(pListener)
            );
    builder.classOfT(NavigationResponse.class);
    GsonRequest<NavigationResponse> jsonObjReq = builder.build();
    jsonObjReq.setTag(pTag);
    // Add request to global request queue
    VolleyHelper.getInstance(pContext).addToRequestQueue(jsonObjReq);
  }

  /**
   * This to check version update
   */
  public void checkVersionUpdate(final Application pContext, String pTag, String pURL,final UiCallbacks<CheckUpdateResponse> pListener)
  {
    // The version check uses the same GET flow with a caller-supplied URL. Its result type,
    // CheckUpdateResponse, comes from the common dto package rather than the home one.
    GsonRequest.GsonRequestBuilder<CheckUpdateResponse> builder =
            new GsonRequest.GsonRequestBuilder<CheckUpdateResponse>(
                    pContext,
                    pURL,
                    Request.Method.GET,
                    getSuccessListener(pListener),
                    getErrorListener(pListener)
            );
    builder.classOfT(CheckUpdateResponse.class);
    GsonRequest<CheckUpdateResponse> jsonObjReq = builder.build();
    jsonObjReq.setTag(pTag);
    // Add request to global request queue
    VolleyHelper.getInstance(pContext).addToRequestQueue(jsonObjReq);
  }

  /**
   * This is to fetch videos list
   */
  public void getVideosData(final Application pContext, String pTag, String pURL ,final UiCallbacks<HomeVideosItem> pListener)
  {
    // The response is parsed into HomeVideosItem; the URL is used exactly as given, with no page
    // or query parameters added here.
    GsonRequest.GsonRequestBuilder<HomeVideosItem> builder =
            new GsonRequest.GsonRequestBuilder<HomeVideosItem>(
                    pContext,
                    pURL,
                    Request.Method.GET,
                    getSuccessListener(pListener),
                    getErrorListener(pListener)
            );
    builder.classOfT(HomeVideosItem.class);
    GsonRequest<HomeVideosItem> jsonObjReq = builder.build();
    jsonObjReq.setTag(pTag);
    // Add request to global request queue
    VolleyHelper.getInstance(pContext).addToRequestQueue(jsonObjReq);
  }

}
