/*
 * Fetches the app's navigation links and holds the most recently saved list for later reads.
 * getNavigationData sends a GET request to the navigation endpoint and delivers a parsed
 * NavigationResponse to the caller's UiCallbacks. Saving the links is a separate step through
 * saveNavigationLinks, and getNavigationLinks then reads them from the singleton.
 */
package com.velvino.auto.home;

import android.app.Application;

import com.android.volley.Request;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.net.GsonRequest;
import com.velvino.auto.common.net.VolleyHelper;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.home.dto.NavigationResponse;

import java.util.ArrayList;

public class NavigationManager extends BaseManager {

  private static NavigationManager sInstance = null;

  /**
   * Null until saveNavigationLinks is first called. It holds the very list object passed in, not a
   * copy, so later changes the caller makes to that list show up here.
   */
  private ArrayList<NavigationResponse.Response.Links> mLinks;

  private NavigationManager()
  {

  }

  public static synchronized NavigationManager getInstance()
  {
    if(sInstance == null)
    {
      sInstance = new NavigationManager();

    }
    return sInstance;
  }

  /**
   * To fetch the Navigation data
   */
  public void getNavigationData(final Application pContext, String pTag, final UiCallbacks<NavigationResponse> pListener)
  {
    GsonRequest.GsonRequestBuilder<NavigationResponse> builder =
            new GsonRequest.GsonRequestBuilder<NavigationResponse>(
                    pContext,
                    UrlUtils.getNavigationUrl(pContext),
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

  public void saveNavigationLinks(ArrayList<NavigationResponse.Response.Links> links)
  {
    if(mLinks == null)
    {
      mLinks = new ArrayList<NavigationResponse.Response.Links>();
    }
    // The caller's list replaces any earlier one by reference; passing null leaves mLinks null.
    mLinks = links;
  }

  /**
   * Returns null if no links have been saved yet.
   */
  public ArrayList<NavigationResponse.Response.Links> getNavigationLinks()
  {
    return mLinks;
  }
}
