/*
 * Gson model for one page of the notification hub: a list of PushNotification entries plus the
 * highest page number.
 */
package com.velvino.auto.home.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;
import com.velvino.auto.pushnotifications.dto.PushNotification;

import java.util.ArrayList;

public class NotificationHubResponse extends BaseResponse {
    @SerializedName("response")
    public Response response;

    public static class Response {
        /**
         * A primitive int, so it becomes 0 when "max_page" is absent.
         */
        @SerializedName("max_page")
        public int maxPageCount;
        @SerializedName("data")
        public ArrayList<PushNotification> dataList;
    }
}
