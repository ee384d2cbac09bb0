/*
 * Holds a fixed set of string settings in one shared, lazily created instance: ad publisher and
 * unit identifiers, plus a key pair and two ARN strings for the sns values. Callers store values
 * through the setters and read them back through the getters, so a setter must run before the
 * matching getter returns anything useful.
 */
package com.velvino.auto.home;

/**
 * This class stores all configuration parameters.
 */

public class ConfigManager {

    /**
     * Every field starts as null and stays null until its setter is called; nothing here loads
     * defaults.
     */
    private String taboolaPublisherId;
    private String taboolaApiKey;
    private String adMobBannerAdUnitId;
    private String snsAccessKey;
    private String snsSecretAccessKey;
    private String snsPlatformApplicationArn;
    private String snsTopicArn;

    /**
     * Held statically, so once created the same object and its stored values are shared by every
     * caller of getInstance.
     */
    private static ConfigManager mInstance;

    private ConfigManager() {
        // Prevent instantiation
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * values set through one reference are visible through all others.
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

}
