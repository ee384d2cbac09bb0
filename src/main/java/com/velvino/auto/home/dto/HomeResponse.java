/*
 * Gson model for the home screen reply, which lists its sections. Each section carries a key, a
 * title and a URL.
 */
package com.velvino.auto.home.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class HomeResponse extends BaseResponse {

    @SerializedName("response")
    public Response response;

    public static class Response {
        @SerializedName("sections")
        public ArrayList<Sections> sections;

        public static class Sections {
            /**
             * The JSON key "section" is bound to sectionKey; a missing key leaves it null.
             */
            @SerializedName("section")
            public String sectionKey;
            @SerializedName("title")
            public String sectionTitle;
            /**
             * Holds the address each section points to, kept as a plain string.
             */
            @SerializedName("url")
            public String sectionUrl;
        }
    }
}
