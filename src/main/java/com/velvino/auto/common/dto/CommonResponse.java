/*
 * Gson model holding only a reply's status_code and message.
 */
package com.velvino.auto.common.dto;

import com.google.gson.annotations.SerializedName;

public class CommonResponse {

    @SerializedName("status_code")
    public int statusCode;

    @SerializedName("message")
    public String message;
}
