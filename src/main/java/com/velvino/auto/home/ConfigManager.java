package com.velvino.auto.home;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvino.auto.Splash.dto.ConfigItem;
import com.velvino.auto.Splash.dto.ConfigResponse;
import com.velvino.auto.common.utils.Log;
import com.velvino.auto.common.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * This class stores all configuration parameters.
 */

public class ConfigManager {

    private String taboolaPublisherId;
    private String taboolaApiKey;
    private String adMobBannerAdUnitId;
    private String snsAccessKey;
    private String snsSecretAccessKey;
    private String snsPlatformApplicationArn;
    private String snsTopicArn;

    /**
     * These are matched against ConfigItem.key in setConfig.
     */
    private static final String TABOOLA_ADS = "taboola_ads";
    private static final String SNS = "amazon_sns";
    private static final String AD_MOB = "google_analytics";

    /**
     * Holds the one shared instance, so values set through any setter are seen by every caller of
     * getInstance().
     */
    private static ConfigManager mInstance;

    /**
     * Private so getInstance() is the only way to get an instance.
     */
    private ConfigManager() {
        // Prevent instantiation
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards. Every field
     * stays null until its setter runs, so getters return null before configuration is loaded.
     */
    public static ConfigManager getInstance() {
        if(mInstance == null) {
            mInstance = new ConfigManager();
        }
        return mInstance;
    }


    public String getTaboolaPublisherId() {
        return taboolaPublisherId;
    }

    public void setTaboolaPublisherId(String taboolaPublisherId) {
        this.taboolaPublisherId = taboolaPublisherId;
    }

    public String getTaboolaApiKey() {
        return taboolaApiKey;
    }

    public void setTaboolaApiKey(String taboolaApiKey) {
        this.taboolaApiKey = taboolaApiKey;
    }

    public String getAdMobBannerAdUnitId() {
        return adMobBannerAdUnitId;
    }

    public void setAdMobBannerAdUnitId(String adMobBannerAdUnitId) {
        this.adMobBannerAdUnitId = adMobBannerAdUnitId;
    }

    public String getSnsAccessKey() {
        return snsAccessKey;
    }

    public void setSnsAccessKey(String snsAccessKey) {
        this.snsAccessKey = snsAccessKey;
    }

    public String getSnsSecretAccessKey() {
        return snsSecretAccessKey;
    }

    public void setSnsSecretAccessKey(String snsSecretAccessKey) {
        this.snsSecretAccessKey = snsSecretAccessKey;
    }

    public String getSnsPlatformApplicationArn() {
        return snsPlatformApplicationArn;
    }

    public void setSnsPlatformApplicationArn(String snsPlatformApplicationArn) {
        this.snsPlatformApplicationArn = snsPlatformApplicationArn;
    }

    public String getSnsTopicArn() {
        return snsTopicArn;
    }

    public void setSnsTopicArn(String snsTopicArn) {
        this.snsTopicArn = snsTopicArn;
    }


    /**
     * Stores the config the server sent. The payload is decoded, then every backslash is removed
     * before Gson reads it as a list of ConfigItem. Only the three known keys are stored; the
     * banner ad unit comes under google_analytics, and other items are ignored. Every key must be
     * non-null, because switching on a null string throws.
     */
    public void setConfig(ConfigResponse config) {
        Type listType = new TypeToken<ArrayList<ConfigItem>>() {
        }.getType();
        List<ConfigItem> configs = new Gson().fromJson(Utils.decode(config.response).replaceAll("\\\\", ""), listType);
        for (ConfigItem item : configs) {
            switch (item.key) {
                case TABOOLA_ADS:
                    setTaboolaApiKey(item.data.apiKey);
                    setTaboolaPublisherId(item.data.publisherId);
                    break;
                case SNS:
                    setSnsAccessKey(item.data.accessKey);
                    setSnsPlatformApplicationArn(item.data.platformApplicationArn);
                    setSnsSecretAccessKey(item.data.secretAccessKey);
                    setSnsTopicArn(item.data.topicArn);
                    break;
                case AD_MOB:
                    Log.i("AutoConfig: ", "Banner: " + item.data.bannerAdUnitId);
                    setAdMobBannerAdUnitId(item.data.bannerAdUnitId);
                    break;
            }
        }
    }
}
