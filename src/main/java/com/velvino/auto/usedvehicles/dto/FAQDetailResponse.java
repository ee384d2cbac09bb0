/*
 * Wraps the FAQ payload that Gson reads from the "data" key of a response body.
 */
package com.velvino.auto.usedvehicles.dto;

import com.google.gson.annotations.SerializedName;

public class FAQDetailResponse {

    /**
     * Stays null when the JSON has no "data" key.
     */
    @SerializedName("data")
    private FAQData mFAQData;

    public FAQData getFAQData() {
        return mFAQData;
    }

    public void setFAQData(FAQData mFAQData) {
        this.mFAQData = mFAQData;
    }
}
