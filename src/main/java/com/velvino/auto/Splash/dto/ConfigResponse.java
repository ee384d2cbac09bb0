/*
 * Gson model that adds a raw "response" string to the shared base response fields.
 */
package com.velvino.auto.Splash.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

public class ConfigResponse extends BaseResponse {

    @SerializedName("response")
    public String response;
}
