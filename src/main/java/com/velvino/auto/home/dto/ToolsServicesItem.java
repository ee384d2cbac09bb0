/*
 * Gson model for the tools and services list. Each entry has a label, a URL, an icon, a key and a
 * native flag.
 */
package com.velvino.auto.home.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class ToolsServicesItem extends BaseResponse {

    @SerializedName("response")
    public Response response;


    public static class Response {

        @SerializedName("data")
        public ArrayList<ToolServiceData> toolServiceData;

        public static class ToolServiceData {

            @SerializedName("label")
            public String label;
            @SerializedName("url")
            public String url;
            /**
             * A primitive boolean, so it is false when "is_native" is missing from an entry.
             */
            @SerializedName("is_native")
            public boolean isNative;
            @SerializedName("icon")
            public String icon;
            /**
             * Holds the entry's "key" value; it is null when the JSON omits that key.
             */
            @SerializedName("key")
            public String key;
        }
    }
}
