/*
 * Top-level FAQ reply, made of the fields inherited from BaseResponse plus the nested
 * FAQDetailResponse read from the "response" key.
 */
package com.velvino.auto.usedvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

public class FAQResponse extends BaseResponse {

    /**
     * Gson fills this from "response", and it stays null if that key is missing.
     */
    @SerializedName("response")
    private FAQDetailResponse mFAQDetailResponse;

    public FAQDetailResponse getFAQDetailResponse() {
        return mFAQDetailResponse;
    }

    public void setFAQDetailResponse(FAQDetailResponse mFAQDetailResponse) {
        this.mFAQDetailResponse = mFAQDetailResponse;
    }
}
