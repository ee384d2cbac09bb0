package com.velvino.auto.home.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

/**
 * Gson-mapped payload of the "trending" home section. response.data holds one group per vehicle
 * type, cars first and bikes second, each with a title and its CarOrBikeItem list.
 */
public class TrendingItem extends BaseResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        @SerializedName("data")
        private ArrayList<Data> data;

        public ArrayList<Data> getData() {
            return data;
        }
    }

    public static class Data {
        @SerializedName("title")
        private String title;
        @SerializedName("data")
        private ArrayList<CarOrBikeItem> data;

        public String getTitle() {
            return title;
        }

        public ArrayList<CarOrBikeItem> getData() {
            return data;
        }
    }

    /**
     * A single trending vehicle card. The prices are held as String, as in FeaturedItem.
     */
    public static class CarOrBikeItem {
        @SerializedName("title")
        private String title;
        @SerializedName("fuel")
        private String fuel;
        /**
         * "class" is a Java keyword, so this JSON key is mapped to mclass.
         */
        @SerializedName("class")
        private String mclass;
        @SerializedName("min_price")
        private String minPrice;
        @SerializedName("max_price")
        private String maxPrice;
        @SerializedName("image_path")
        public String imagePath;
        @SerializedName("url")
        private String url;

        public String getTitle() {
            return title;
        }

        public String getFuel() {
            return fuel;
        }

        public String getMclass() {
            return mclass;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public String getMaxPrice() {
            return maxPrice;
        }

        public String getUrl() {
            return url;
        }
    }
}
