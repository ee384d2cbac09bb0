/*
 * Response envelope extending BaseResponse, whose "response" key holds a UrlResponse carrying the
 * list of links.
 */
package com.velvino.auto.usedvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

public class NavigationUrlResponse extends BaseResponse {

    /**
     * Null when "response" is absent from the JSON.
     */
    @SerializedName("response")
    private UrlResponse mUrlResponse;

    public UrlResponse getUrlResponse() {
        return mUrlResponse;
    }

    public void setUrlResponse(UrlResponse mUrlResponse) {
        this.mUrlResponse = mUrlResponse;
    }
}
