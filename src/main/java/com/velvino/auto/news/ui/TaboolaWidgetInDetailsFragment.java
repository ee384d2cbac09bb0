/*
 * Loads a vertical list of ads beneath a news or review detail page. Once the view exists and the
 * network is available, an AsyncTask reads the device advertising id off the main thread. Only
 * when a usable id comes back does downloadTaboolaAds build a page id and URL from the
 * "screen_type" and "selected_item" arguments and request TABOOLA_ADS_COUNT items through
 * NewsManager. The session and response ids the server returns are kept in static fields, so every
 * instance shares them and each request carries the latest session. Tapping an ad opens its detail
 * URL in the web view screen.
 */
package com.velvino.auto.news.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.dto.TaboolaResponse;
import com.velvino.auto.common.interfaces.ItemClickListener;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.news.NewsManager;
import com.velvino.auto.news.ui.adapter.TaboolaWidgetInDetailsAdapter;

import java.io.IOException;

/**
 * A class to load inside taboola widget into Details screen.
 */
public class TaboolaWidgetInDetailsFragment extends BaseFragment implements ItemClickListener<TaboolaResponse.TaboolaItem> {

    // Taboola ads count.
    private static final int TABOOLA_ADS_COUNT = 5;

    /**
     * Session ID.
     */
    public static String sTaboolaSessionId = "init";

    /**
     * Response ID.
     */

    public static String sResponseID = "";

    /**
     * Set only from a non-empty advertising id, just before the ad download starts.
     */
    private String mGoogleAdID;

    public TaboolaWidgetInDetailsFragment() {
    }

    /**
     * Stores the screen type and item id under the keys that downloadTaboolaAds reads. screenType
     * must be "news" or "reviews" to produce a page id and URL.
     */
    @SuppressWarnings("unused")
    public static TaboolaWidgetInDetailsFragment getInstance(final String screenType, final String detailUrlId) {
        TaboolaWidgetInDetailsFragment taboolaWidgetInDetailsFragment = new TaboolaWidgetInDetailsFragment();
        Bundle args = new Bundle();
        args.putString("screen_type", screenType);
        args.putString("selected_item", detailUrlId);
        taboolaWidgetInDetailsFragment.setArguments(args);
        return taboolaWidgetInDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_fragment_taboola_widget_in_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without connectivity the id lookup is skipped, and with it the whole ad download.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(getActivity())) {
            // Get unique google add id here
            getGoogleAdvertisementID();
        }
    }


    private void getGoogleAdvertisementID() {
        // The advertising id call blocks, so it runs on a background thread and the result is
        // handled on the main thread in onPostExecute.
        new AsyncTask<Void, Void, String>() {
            String advertisingId;
            AdvertisingIdClient.Info adInfo;

            @Override
            protected String doInBackground(Void... params) {
                // Any lookup failure is printed and leaves adInfo null, so the task returns null
                // and no ads are requested.
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                } catch (GooglePlayServicesNotAvailableException
                        | GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (adInfo != null) {
                    try {
                        advertisingId = adInfo.getId();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                return advertisingId;
            }

            @Override
            protected void onPostExecute(String msg) {
                // The fragment may have been detached or lost its view while the background lookup
                // ran.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                // Rejects a null or empty id and also the literal text "null" in any letter case,
                // so only a real id starts the download.
                if (!TextUtils.isEmpty(msg) && !String.valueOf(msg).equalsIgnoreCase("null")) {
                    mGoogleAdID = msg;
                    // Load Taboola Widget
                    downloadTaboolaAds();
                }
            }
        }.execute();
    }

    /**
     * Downloads the Taboola ads for the current detail page.
     */
    private void downloadTaboolaAds() {

        String screenType = getArguments().getString("screen_type");
        String selectedNewsItem = getArguments().getString("selected_item");
        String url = null;
        String jsonId = null;
        // A null screen_type makes this string switch throw. Any value other than "news" or
        // "reviews" leaves jsonId and url null, and they are still sent in the request.
        switch (screenType) {
            case "news":
                jsonId = "/news/" + selectedNewsItem;
                url = "http://auto.velvino.com/news/" + selectedNewsItem;
                break;

            case "reviews":
                jsonId = "/reviews/" + selectedNewsItem;
                url = "http://auto.velvino.com/reviews/" + selectedNewsItem;
                break;
        }

        // Stops if the fragment has been detached, since the request needs the application object.
        if (getActivity() == null || NewsManager.getInstance() == null) {
            return;
        }

        // The request carries the ad count, the shared session id (which starts as "init" before
        // any response), the page id, the page URL and the advertising id.
        NewsManager.getInstance().getTaboolaAdsAtDetailPage(getActivity().getApplication(), this.getClass().getSimpleName(), TABOOLA_ADS_COUNT,
                sTaboolaSessionId, jsonId, url, mGoogleAdID,
                new BaseManager.UiCallbacks<TaboolaResponse>() {

                    @Override
                    public void onDownloadSuccess(TaboolaResponse data) {
                        if (getView() == null) {
                            return;
                        }
                        // Stored statically, so the next ad request from any instance continues
                        // the same session.
                        sResponseID = data.id;
                        sTaboolaSessionId = data.session;
                        RecyclerView recyclerTaboolaAds = (RecyclerView) getView().findViewById(R.id.recycler_taboola_ads);
                        // The adapter receives this fragment as its click listener, so a tap on an
                        // ad reaches OnItemClick.
                        TaboolaWidgetInDetailsAdapter taboolaWidgetAdapter = new TaboolaWidgetInDetailsAdapter(data.taboolaItemList, TaboolaWidgetInDetailsFragment.this);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerTaboolaAds.setLayoutManager(linearLayoutManager);
                        recyclerTaboolaAds.setItemAnimator(new DefaultItemAnimator());
                        recyclerTaboolaAds.setAdapter(taboolaWidgetAdapter);
                    }

                    @Override
                    public void onDownloadFail(String errResponse) {
                        if (getView() == null) {
                            return;
                        }
                        // On failure the list stays empty and only the section title is hidden, so
                        // no heading shows over nothing.
                        getView().findViewById(R.id.txt_taboola_ad_section_title).setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void OnItemClick(TaboolaResponse.TaboolaItem item) {
        // Opens the ad's detailURL in the web view screen.
        ActivityHelper.navigateToWebViewActivity(getContext(), 0, item.detailURL);


    }
}
