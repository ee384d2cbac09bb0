/*
 * Routes an incoming https link to a native screen, but only after remote configuration has been
 * downloaded. onCreate starts loadConfigData. When the config arrives, its items are stored in the
 * ConfigManager singleton. Only then is the launching intent's URI decoded and passed to
 * launchAppIndexing, which chooses a detail, listing or web-view screen from the first one or two
 * path segments. No network, a failed download, a missing URI or a non-https scheme send the user
 * to the home screen instead. Each route started from the config callback is followed by finish(),
 * so this blank activity is not left in the back stack.
 */
package com.velvino.auto.deeplinking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvino.auto.Splash.SplashManager;
import com.velvino.auto.Splash.dto.ConfigItem;
import com.velvino.auto.Splash.dto.ConfigResponse;
import com.velvino.auto.base.BaseActivity;
import com.velvino.auto.car.CarDetailActivity;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.ui.DetailScreenActivity;
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.home.ConfigManager;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity Launches for each App Indexing Links
 */
public class AppIndexingActivity extends BaseActivity {

    /**
     * Compared against the first path segment to pick a native news or reviews screen; the switch
     * statements match them case-sensitively.
     */
    public static final String REVIEWS = "reviews";
    public static final String NEWS = "news";
    /**
     * Keys of downloaded config items; an item whose key matches none of these three is skipped by
     * the switch in onDownloadSuccess.
     */
    private static final String AD_MOB = "google_analytics";
    private static final String TABOOLA_ADS = "taboola_ads";
    private static final String SNS = "amazon_sns";
    private static final String TAG = AppIndexingActivity.class.getSimpleName();


    private ProgressBar mProgressBar;
    private String mId;
    private String mType = "";
    private String mCategory = "";

    @Override
    protected int getHeaderLayoutId() {
        return 0;
    }

    @Override
    protected void initHeaderView(View headerView) {
    }

    @Override
    public void setVoiceSearchListener(VoiceSearchListener voiceSearchListener) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here. With a connection, the screen stays blank until the config
        // request succeeds or fails and its callback chooses where to go.
        loadConfigData();
    }

    /**
     * Expects the URI that the config callback has already decoded twice. With two or more
     * segments, only the first two are read: the first is the category and the second a slug whose
     * tail becomes the id. Exactly one segment chooses a listing screen, and an empty path leads
     * home.
     */
    private void launchAppIndexing(Uri data, String urlLink) {
        List<String> dataSegments = data.getPathSegments();
        Log.d(TAG, "DataSegments Size:" + dataSegments.size());
        if (dataSegments != null && dataSegments.size() > 0) {
            for (String segment : dataSegments)
                Log.d(TAG, "Segment:" + segment);
            if (dataSegments.size() > 1) {
                String category = dataSegments.get(0);
                String id = dataSegments.get(1);
                if (id != null) {
                    // lastIndexOf gives -1 when there is no hyphen, and the +1 turns that into 0,
                    // so the whole segment is kept. For example, "brand-model-review-4521" yields
                    // "4521", and "4521" stays "4521".
                    id = id.substring(id.lastIndexOf("-") + 1);
                }
                // Repeats the same extraction only for the log; the value passed on is id from
                // above.
                Log.d(TAG, "ID:" + dataSegments.get(1).substring(dataSegments.get(1).lastIndexOf("-") + 1));
                launchRespectiveDetailScreens(category, id, urlLink);
            } else if (dataSegments.size() == 1) {
                launchRespectiveListingScreens(dataSegments.get(0), urlLink);
            }
        } else {
            launchHomeScreen();
        }

    }

    /**
     * For single-segment links, news and reviews open their home listing in DetailScreenActivity,
     * selected by the "fragment_type" extra. Any other segment opens the full decoded URL in
     * CarDetailActivity's web view, so unknown sections still show their page.
     */
    private void launchRespectiveListingScreens(String category, String url) {
        switch (category) {
            case REVIEWS:
                Intent revi = new Intent(this, DetailScreenActivity.class);
                revi.putExtra("fragment_type", "reviews_home");
                startActivity(revi);
                finish();
                break;

            case NEWS:
                Intent inte = new Intent(this, DetailScreenActivity.class);
                inte.putExtra("fragment_type", "news_home");
                startActivity(inte);
                finish();
                break;

            default:
                startActivity(CarDetailActivity.getActivityIntent(this, CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, url, ""));
                finish();
                break;

        }
    }

    /**
     * Same choice as the listing router, except that news and reviews open the item named by id
     * through ActivityHelper. Unmatched categories fall back to the web view of the whole URL.
     */
    private void launchRespectiveDetailScreens(String category, String id, String url) {
        switch (category) {
            case REVIEWS:
                ActivityHelper.navigateToDetailScreenActivity(this, "reviews", id);
                finish();
                break;
            case NEWS:
                ActivityHelper.navigateToDetailScreenActivity(this, "news", id);
                finish();
                break;

            default:
                startActivity(CarDetailActivity.getActivityIntent(this, CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, url, ""));
                finish();
                break;

        }
    }

    /**
     * When segments are present, this only logs them; it starts no screen and does not finish the
     * activity. Only an empty path leads home.
     */
    private void launchDeepLinking(Uri data, String urlLink) {
        List<String> dataSegments = data.getPathSegments();
        Log.d(TAG, "DataSegments Size:" + dataSegments.size());
        if (dataSegments != null && dataSegments.size() > 0) {

            for (String segment : dataSegments) {
                Log.d(TAG, "Segment:" + segment);
            }
        } else {
            launchHomeScreen();
        }

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing HomeActivity in the task so
     * it comes forward rather than stacking a new copy. finish() then removes this routing
     * activity.
     */
    private void launchHomeScreen() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void loadConfigData() {
        // Offline, the config is never requested and the link is not followed; the home screen
        // opens instead.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(this)) {
            SplashManager.getInstance().downloadConfigData(getApplication(), getClass().getSimpleName(),
                    new BaseManager.UiCallbacks<ConfigResponse>() {
                        @Override
                        public void onDownloadSuccess(ConfigResponse response) {
                            // The decoded config holds service credentials, so only its arrival is logged
                            com.velvino.auto.common.utils.Log.i("AutoConfig: ", "Config downloaded");
                            List<ConfigItem> mItemList;
                            // The anonymous TypeToken subclass keeps the generic
                            // ArrayList<ConfigItem> type at runtime, so Gson builds ConfigItem
                            // objects rather than maps.
                            Type configType = new TypeToken<ArrayList<ConfigItem>>() {
                            }.getType();
                            // The payload goes through Utils.decode, and then every backslash is
                            // removed (the regex "\\\\" matches one literal backslash). This turns
                            // an escaped quote \" into a plain quote before Gson reads the text as
                            // a JSON array.
                            mItemList = new Gson().fromJson(Utils.decode(response.response).replaceAll("\\\\", ""), configType);
                            ConfigManager configManager = ConfigManager.getInstance();
                            // If several items share a key, each one calls the setters again, in
                            // list order.
                            for (ConfigItem configItem : mItemList) {
                                switch (configItem.key) {
                                    case TABOOLA_ADS:
                                        configManager.setTaboolaApiKey(configItem.data.apiKey);
                                        configManager.setTaboolaPublisherId(configItem.data.publisherId);
                                        break;
                                    case SNS:
                                        configManager.setSnsAccessKey(configItem.data.accessKey);
                                        configManager.setSnsPlatformApplicationArn(configItem.data.platformApplicationArn);
                                        configManager.setSnsSecretAccessKey(configItem.data.secretAccessKey);
                                        configManager.setSnsTopicArn(configItem.data.topicArn);
                                        break;
                                    case AD_MOB:
                                        com.velvino.auto.common.utils.Log.i("AutoConfig: ", "Banner: " + configItem.data.bannerAdUnitId);
                                        configManager.setAdMobBannerAdUnitId(configItem.data.bannerAdUnitId);
                                        break;

                                }
                            }
                            // Routing starts only after the loop, so the ConfigManager values are
                            // already set when the next screen is launched.
                            Intent intent = AppIndexingActivity.this.getIntent();
                            if (intent != null) {
                                Uri data = intent.getData();
                                if (data != null) {
                                    Log.d(TAG, "Uri string:" + data.toString());
                                    // Decoding twice undoes double percent-encoding: "%2520"
                                    // becomes "%20" and then a space. The decoded text is parsed
                                    // again so that path segments come from it.
                                    String urlLink = Uri.decode(Uri.decode(data.toString()));
                                    Uri uri = Uri.parse(urlLink);
                                    Log.d("AppIndex", urlLink);
                                    if (uri != null && urlLink != null) {
                                        // Only https is routed; http or any custom scheme falls
                                        // through to the home screen below.
                                        if (intent.getScheme().equalsIgnoreCase("https")) {
                                            launchAppIndexing(uri, urlLink);
                                            return;
                                        }
                                    }
                                }
                            }
                            // Reached when there is no intent, no data URI, or a scheme other than
                            // https.
                            launchHomeScreen();
                        }

                        @Override
                        public void onDownloadFail(String fragmentTag) {
                            // Without the config the link is not routed; the home screen opens.
                            launchHomeScreen();
                        }
                    });

        } else {
            launchHomeScreen();
        }
    }
}
