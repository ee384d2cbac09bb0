/*
 * Routes an incoming http or https link to a native screen once remote configuration has loaded.
 * onCreate calls loadConfigData, whose success callback stores the config items in the
 * ConfigManager singleton and then hands the launching intent to extractIntentData. That method
 * double-decodes the URI and passes it to launchDeepLinking, which reads the first one or two path
 * segments and either calls launchRespectiveScreens or opens the web view. No network, a failed
 * download, a missing URI or another scheme lead to the home screen. extractData and
 * getIntentParameters fill the mType, mId and mCategory fields from query parameters or extras
 * rather than from path segments.
 */
package com.velvino.auto.deeplinking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.velvino.auto.common.utils.ActivityHelper;
import com.velvino.auto.common.utils.Constants;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.home.ConfigManager;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.newvehicles.intf.VoiceSearchListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DeepLinkingActivity extends BaseActivity implements Constants.BundleKeys {

    private static final String TAG = DeepLinkingActivity.class.getSimpleName();
    /**
     * Case labels in launchRespectiveScreens; like every label in that switch, they match
     * case-sensitively.
     */
    public static final String VIDEOS = "videos";
    public static final String PHOTOS = "photos";
    /**
     * Keys of downloaded config items; items with any other key are skipped by the switch in
     * onDownloadSuccess.
     */
    private static final String TABOOLA_ADS = "taboola_ads";
    private static final String AD_MOB = "google_analytics";
    private static final String SNS = "amazon_sns";


    private static final String FACEBOOK_SCHEME = "ndtvAutoFB";
    public static final String FACEBOOK_ACTION = "com.facebook.application.YOUR_FACEBOOK_APP_ID";
    private  final String TWITTER_SCHEME = "ndtvAutoTwitter";


    /**
     * Query-parameter names read by extractData and getIntentParameters. Both "section" and
     * "category" feed mCategory, depending on which method runs.
     */
    private static final String DEEPLINK_SECTION = "section";
    private static final String DEEPLINK_ID = "deep_link_id";
    private static final String DEEPLINK_TYPE = "type";
    private static final String DEEP_LINK_ID_VAL = "id";
    private static final String DEEP_LINK_CATEGORY = "category";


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
        // No layout is set here. With a connection, nothing is routed until the config request
        // succeeds or fails.
        loadConfigData();
    }

    /**
     * Accepts both http and https, compared ignoring case. A null intent, an intent without a data
     * URI, or any other scheme ends at launchHomeScreen.
     */
    private void extractIntentData(Intent intent) {
        if (null != intent) {

            Uri data = intent.getData();
            if (data != null) {
                Utility.debug(TAG, "Uri string:" + data.toString());
                // Two decodes undo double percent-encoding, for example "%2520" to "%20" to a
                // space. The decoded text is then parsed again for its path segments.
                String urlLink = Uri.decode(Uri.decode(data.toString()));
                Uri uri = Uri.parse(urlLink);
                Utility.debug(TAG, "AppIndex " + urlLink);
                if (uri != null && urlLink != null) {
                    if (intent.getScheme().equalsIgnoreCase("http") || intent.getScheme().equalsIgnoreCase("https")) {
                        launchDeepLinking(uri, urlLink);
                        return;
                    }
                }
            }
        }
        launchHomeScreen();
    }

    /**
     * With two or more segments, the first is the type and the second the id; any further segments
     * are ignored. With one segment, a native screen opens only for four fixed slugs; anything
     * else opens the web view.
     */
    private void launchDeepLinking(Uri data, String urlLink) {
        List<String> dataSegments = data.getPathSegments();
        Utility.debug(TAG, "Size:" + dataSegments.size());
        for (String segment : dataSegments) {
            Utility.debug(TAG, "Segments:" + segment);
        }
        if (dataSegments == null || dataSegments.size() <= 0) {
            launchHomeScreen();
            return;
        }
        if (dataSegments.size() > 1) {
            String type = dataSegments.get(0);
            String id = dataSegments.get(1);
            Utility.debug(TAG, "launchDeepLinking type " + type);
            Utility.debug(TAG, "launchDeepLinking title " + id);
            if (null != id) {
                // These three listing slugs are kept whole because their hyphens are part of the
                // name. Trimming "popular-car-models" would leave "models", and the new-cars
                // branch would then choose "new-cars/models" instead of the popular listing.
                if (id.equalsIgnoreCase("popular-car-models") || id.equalsIgnoreCase("recommend-cars") || id.equalsIgnoreCase("popular-bike-models")) {
                    // Listing slugs are passed on whole
                } else {
                    // Any other slug keeps only the text after its last hyphen, so
                    // "some-model-review-318" gives "318". A slug without a hyphen, such as
                    // "launches", is kept whole because lastIndexOf returns -1.
                    id = id.substring(id.lastIndexOf("-") + 1);
                }
            }
            // Repeats the extraction only for the log; the id passed on is the one from above,
            // which keeps the three listing slugs whole.
            Utility.debug(TAG, "ID:" + dataSegments.get(1).substring(dataSegments.get(1).lastIndexOf("-") + 1));
            launchRespectiveScreens(type, id, urlLink);
        } else if (dataSegments.size() == 1 && (dataSegments.get(0).equalsIgnoreCase("upcoming-cars") || dataSegments.get(0).equalsIgnoreCase("compare-cars") || dataSegments.get(0).equalsIgnoreCase("upcoming-bikes") || dataSegments.get(0).equalsIgnoreCase("compare-bikes"))) {
            launchRespectiveScreens(dataSegments.get(0), "", urlLink);
        } else {
            // Any other single segment shows the full decoded URL in CarDetailActivity's web view.
            startActivity(CarDetailActivity.getActivityIntent(this, CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, urlLink, ""));
            finish();
        }


    }

    /**
     * Most categories map one-to-one onto the same navigation key, with the id passed through. The
     * new-cars and new-bikes cases join category and id to choose between a launches page, a
     * popular-models listing and a model page.
     */
    private void launchRespectiveScreens(String category, String id, String url) {
        Utility.debug(TAG, "launchRespectiveScreens type " + category);
        Utility.debug(TAG, "launchRespectiveScreens id " + id);
        Utility.debug(TAG, "launchRespectiveScreens data" + url);
        switch (category) {
            case "news":
                ActivityHelper.navigateToDetailScreenActivity(this, "news", id);
                finish();
                break;
            case "reviews":
                ActivityHelper.navigateToDetailScreenActivity(this, "reviews", id);
                finish();
                break;
            case PHOTOS:
                ActivityHelper.navigateToDetailScreenActivity(this, "photos", id);
                finish();
                break;
            case VIDEOS:
                ActivityHelper.navigateToDetailScreenActivity(this, "videos", id);
                finish();
                break;
            case "new-cars":
                // For example, "/new-cars/launches" gives id "launches" and the key
                // "new-cars/launches". "/new-cars/popular-car-models" keeps its id whole and opens
                // the popular listing. "/new-cars/abc-car-77" gives id "77" and the key
                // "new-cars/models".
                String val = category + "/" + id;
                if (val.equalsIgnoreCase("new-cars/launches"))
                    ActivityHelper.navigateToDetailScreenActivity(this, "new-cars/launches", id);
                else if (val.equalsIgnoreCase("new-cars/popular-car-models"))
                    ActivityHelper.navigateToDetailScreenActivity(this, "new-cars/popular-car-models", id);
                else
                    ActivityHelper.navigateToDetailScreenActivity(this, "new-cars/models", id);
                finish();
                break;
            case "compare-cars":
                ActivityHelper.navigateToDetailScreenActivity(this, "compare-cars", id);
                finish();
                break;
            case "upcoming-cars":
                ActivityHelper.navigateToDetailScreenActivity(this, "upcoming-cars", id);
                finish();
                break;
            case "research":
                ActivityHelper.navigateToDetailScreenActivity(this, "research", id);
                finish();
                break;
            case "new-bikes":
                // Same scheme as new-cars, except that the fallback key is plain "new-bikes"
                // rather than a models key.
                String bike = category + "/" + id;
                if (bike.equalsIgnoreCase("new-bikes/launches"))
                    ActivityHelper.navigateToDetailScreenActivity(this, "new-bikes/launches", id);
                else if (bike.equalsIgnoreCase("new-bikes/popular-bike-models"))
                    ActivityHelper.navigateToDetailScreenActivity(this, "new-bikes/popular-bike-models", id);
                else
                    ActivityHelper.navigateToDetailScreenActivity(this, "new-bikes", id);
                finish();
                break;
            case "upcoming-bikes":
                ActivityHelper.navigateToDetailScreenActivity(this, "upcoming-bikes", id);
                finish();
                break;
            case "compare-bikes":
                ActivityHelper.navigateToDetailScreenActivity(this, "compare-bikes", id);
                finish();
                break;
            default:
                // Types with no native screen open the whole decoded URL in the web view.
                startActivity(CarDetailActivity.getActivityIntent(this, CarDetailActivity.FRAGMENT_TYPE_WEB_VIEW, url, ""));
                finish();
                break;

        }
    }

    private void extractTwitterOrFacebookIntentSmallData(Uri data) {

    }

    /**
     * A null URI leads home and leaves the fields unchanged. Otherwise, getQueryParameter returns
     * null for an absent name, so a missing parameter replaces the "" defaults with null.
     */
    private void extractData(Uri data) {
        if (data == null) {
            launchHomeScreen();
            return;
        }
        mType = data.getQueryParameter(DEEPLINK_TYPE);
        mId = data.getQueryParameter(DEEP_LINK_ID_VAL);
        mCategory = data.getQueryParameter(DEEPLINK_SECTION);
    }

    private void launchHomeScreen() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP brings an existing HomeActivity forward by clearing activities above it;
        // finish() then removes this routing activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Two sources fill the same three fields. When the "is_google_search" extra is true, the
     * values come from extras; otherwise they come from a URI nested in the data URI's
     * deep_link_id parameter.
     */
    private void getIntentParameters(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle.getBoolean("is_google_search", false)) {
            mType = bundle.getString("search_type");
            mId = bundle.getString("search_id");
            mCategory = bundle.getString("news_category");
        } else {
            // getQueryParameter decodes the value. For example,
            // deep_link_id=app%3Ftype%3Dnews%26id%3D5 yields "app?type=news&id=5", which parses to
            // type "news" and id "5". This branch reads the category from "category", whereas
            // extractData reads "section".
            Uri uri = Uri.parse(intent.getData().getQueryParameter(DEEPLINK_ID));
            mType = uri.getQueryParameter(DEEPLINK_TYPE);
            mId = uri.getQueryParameter(DEEP_LINK_ID_VAL);
            mCategory = uri.getQueryParameter(DEEP_LINK_CATEGORY);
        }

    }

    private void showWebPage(String urlLink) {

    }

    private void loadConfigData() {
        // Offline, no config is requested and the link is not followed; the home screen opens
        // instead.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(this)) {
            SplashManager.getInstance().downloadConfigData(getApplication(), getClass().getSimpleName(),
                    new BaseManager.UiCallbacks<ConfigResponse>() {
                        @Override
                        public void onDownloadSuccess(ConfigResponse response) {
                            // The decoded config holds service credentials, so only its arrival is logged
                            Log.i("AutoConfig: ", "Config downloaded");
                            List<ConfigItem> mItemList;
                            // The anonymous TypeToken subclass keeps the generic
                            // ArrayList<ConfigItem> type at runtime, so Gson builds ConfigItem
                            // objects.
                            Type configType = new TypeToken<ArrayList<ConfigItem>>() {
                            }.getType();
                            // After Utils.decode, every backslash is removed (the regex "\\\\"
                            // matches one literal backslash). This turns escaped quotes into plain
                            // ones before Gson parses the array.
                            mItemList = new Gson().fromJson(Utils.decode(response.response).replaceAll("\\\\", ""), configType);
                            ConfigManager configManager = ConfigManager.getInstance();
                            // Items sharing a key each call the setters again, in list order.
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
                                        Log.i("AutoConfig: ", "Banner: " + configItem.data.bannerAdUnitId);
                                        configManager.setAdMobBannerAdUnitId(configItem.data.bannerAdUnitId);
                                        break;

                                }
                            }
                            // Link handling begins only after the loop, so the ConfigManager
                            // values are already set before any screen is launched.
                            extractIntentData(getIntent());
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
