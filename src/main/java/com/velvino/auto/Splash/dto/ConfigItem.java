/*
 * Gson model for one config entry: a key plus a Data object of service credentials and
 * identifiers, each read from a snake_case JSON name.
 */
package com.velvino.auto.Splash.dto;

import com.google.gson.annotations.SerializedName;

public class ConfigItem {

    public String key;
    public Data data;

    public class Data {
        @SerializedName("api_key")
        public String apiKey;

        @SerializedName("access_key")
        public String accessKey;

        @SerializedName("secret_access_key")
        public String secretAccessKey;

        @SerializedName("publisher_id")
        public String publisherId;

        @SerializedName("banner_ad_unit_id")
        public String bannerAdUnitId;

        /**
         * This JSON name uses a hyphen, unlike the underscore names above.
         */
        @SerializedName("topic-arn")
        public String topicArn;

        @SerializedName("platform_application_arn")
        public String platformApplicationArn;
    }
}
