/*
 * Gson model for the status_code and message fields of server replies.
 */
package com.velvino.auto.common.dto;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("status_code")
    public int statusCode;


    @SerializedName("message")
    public String message;

    /**
     * SUCCESS, UNAUTHORISED and ERROR equal HTTP 200, 401 and 500.
     */
    public interface StatusCode {
        int SUCCESS = 200;
        int EXTERNAL_HOST = 0;
        int UNAUTHORISED = 401;
        int ERROR = 500;

    }

}
