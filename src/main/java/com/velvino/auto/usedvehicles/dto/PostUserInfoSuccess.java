/*
 * Gson model of the "success" object after posting user details. It carries a key, a label, a URL,
 * a parameter string, a native flag, a status, and a message title and text. Every string field is
 * null when its key is absent.
 */
package com.velvino.auto.usedvehicles.dto;

import com.google.gson.annotations.SerializedName;

public class PostUserInfoSuccess {

    @SerializedName("key")
    private String mKey;

    @SerializedName("label")
    private String mLabel;

    /**
     * A primitive boolean, so a missing "is_native" reads as false rather than null.
     */
    @SerializedName("is_native")
    private boolean mIsNative;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("param")
    private String mParam;

    /**
     * The status is kept as a raw string; nothing here checks or converts its value.
     */
    @SerializedName("status")
    private String mStatus;

    @SerializedName("message_title")
    private String mMessageTitle;

    @SerializedName("message_text")
    private String mMessageText;

    public String getKey() {
        return mKey;
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    /**
     * The getter isNative and the setter setNative follow the JavaBeans naming for booleans rather
     * than the field name.
     */
    public boolean isNative() {
        return mIsNative;
    }

    public void setNative(boolean mIsNative) {
        this.mIsNative = mIsNative;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getParam() {
        return mParam;
    }

    public void setParam(String mParam) {
        this.mParam = mParam;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getMessageTitle() {
        return mMessageTitle;
    }

    public void setMessageTitle(String mMessageTitle) {
        this.mMessageTitle = mMessageTitle;
    }

    public String getMessageText() {
        return mMessageText;
    }

    public void setMessageText(String mMessageText) {
        this.mMessageText = mMessageText;
    }
}
