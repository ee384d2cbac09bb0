/*
 * Gson model for a value/text pair. Both halves are strings and pass through plain accessors
 * unchanged.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

public class Month {

    @SerializedName("value")
    private String mValue;

    @SerializedName("text")
    private String mText;

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }
}
