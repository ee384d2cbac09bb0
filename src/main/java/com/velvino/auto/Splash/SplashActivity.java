/*
 * Starts the app. With a connection it sends the version check and the config download together,
 * then opens HomeActivity once the config call succeeds or fails; without a connection it opens
 * home at once. The config reply is decoded, parsed into ConfigItem entries and copied key by key
 * into the ConfigManager singleton, so HomeActivity and later screens read the ad and notification
 * settings from there. The version check only logs its outcome and never holds back the move to
 * home.
 */
package com.velvino.auto.Splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvino.auto.R;
import com.velvino.auto.Splash.dto.ConfigItem;
import com.velvino.auto.Splash.dto.ConfigResponse;
import com.velvino.auto.common.dto.CheckUpdateResponse;
import com.velvino.auto.common.managers.BaseManager;
import com.velvino.auto.common.utils.NetworkUtils;
import com.velvino.auto.common.utils.UiUtil;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.common.utils.Utility;
import com.velvino.auto.common.utils.Utils;
import com.velvino.auto.home.ConfigManager;
import com.velvino.auto.home.HomeActivity;
import com.velvino.auto.home.HomeManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. Loads the remote config into ConfigManager, runs the version check, then opens
 * HomeActivity with the action and extras it was started with (a notification's among them).
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Used as the log tag and passed to both managers as the request tag.
     */
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * These are matched against ConfigItem.key, as in HomeActivity.
     */
    private static final String TABOOLA_ADS = "taboola_ads";
    private static final String SNS = "amazon_sns";
    private static final String AD_MOB = "google_analytics";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Home opens from the config callbacks in this branch, not here, so it waits for the
        // config reply.
        if (NetworkUtils.hasInternetConnectionOtherwiseShowToast(this)) {
            checkVersionUpdate();
            loadConfigData();
        } else {
            openHome();
        }
    }

    private void checkVersionUpdate() {
        // Only logged; nothing waits on this result.
        HomeManager.getInstance().checkVersionUpdate(getApplication(), TAG,
                UrlUtils.getUpdateCheckUrl(this, String.valueOf(Utils.getVersionCode(this))),
                new BaseManager.UiCallbacks<CheckUpdateResponse>() {
                    @Override
                    public void onDownloadSuccess(CheckUpdateResponse data) {
                        Utility.debug(TAG, "Version check: " + data.message);
                    }

                    @Override
                    public void onDownloadFail(String message) {
                        Utility.debug(TAG, "Version check failed: " + message);
                    }
                });
    }

    private void loadConfigData() {
        SplashManager.getInstance().downloadConfigData(getApplication(), TAG, new BaseManager.UiCallbacks<ConfigResponse>() {
            @Override
            public void onDownloadSuccess(ConfigResponse config) {
                // The TypeToken keeps the generic element type, which Gson needs to build a list
                // of ConfigItem instead of untyped maps.
                Type listType = new TypeToken<ArrayList<ConfigItem>>() {
                }.getType();
                // config.response goes through Utils.decode, every backslash is stripped, and the
                // rest is parsed as a JSON array of items.
                List<ConfigItem> configs = new Gson().fromJson(Utils.decode(config.response).replaceAll("\\\\", ""), listType);
                ConfigManager configManager = ConfigManager.getInstance();
                for (ConfigItem item : configs) {
                    // Keys other than the three constants are skipped; each case copies only the
                    // fields of item.data that belong to that service.
                    switch (item.key) {
                        case TABOOLA_ADS:
                            configManager.setTaboolaApiKey(item.data.apiKey);
                            configManager.setTaboolaPublisherId(item.data.publisherId);
                            break;
                        case SNS:
                            configManager.setSnsAccessKey(item.data.accessKey);
                            configManager.setSnsPlatformApplicationArn(item.data.platformApplicationArn);
                            configManager.setSnsSecretAccessKey(item.data.secretAccessKey);
                            configManager.setSnsTopicArn(item.data.topicArn);
                            break;
                        case AD_MOB:
                            configManager.setAdMobBannerAdUnitId(item.data.bannerAdUnitId);
                            break;
                    }
                }
                // Home opens only after every entry is stored, so it sees the new values.
                openHome();
            }

            @Override
            public void onDownloadFail(String message) {
                // Shows the server's message if it sent one, else the generic text; home still
                // opens, with whatever ConfigManager already held.
                UiUtil.showToast(SplashActivity.this, message != null ? message
                        : getString(R.string.problem_connecting_to_server_text));
                openHome();
            }
        });
    }

    /**
     * Opens the home screen with this intent's action and extras unchanged, and finishes.
     */
    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setAction(getIntent().getAction());
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing takes the splash off the back stack, so back from home does not show it again.
        finish();
    }
}
