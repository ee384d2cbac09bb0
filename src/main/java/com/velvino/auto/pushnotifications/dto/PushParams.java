package com.velvino.auto.pushnotifications.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One key/value pair of a push message's "param" JSON array, copied into PushNotification.Param.
 */
public class PushParams {

    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
