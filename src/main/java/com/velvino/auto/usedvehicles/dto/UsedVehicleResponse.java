/*
 * Gson model of a used-vehicle listing reply, made of the BaseResponse fields plus a Response
 * object. That object holds sort options, links and a Data page of cars and bikes. Response and
 * Data expose only getters, so their values come from Gson writing the private fields through
 * reflection.
 */
package com.velvino.auto.usedvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;
import com.velvino.auto.newvehicles.dto.Bikes;
import com.velvino.auto.newvehicles.dto.Cars;
import com.velvino.auto.newvehicles.dto.Sort;

import java.util.ArrayList;
import java.util.List;

public class UsedVehicleResponse extends BaseResponse {

    /**
     * Null if "response" is missing; there is no setter, so only Gson fills it.
     */
    @SerializedName("response")
    private Response response;


    public Response getResponse() {
        return response;
    }

    public static class Response {

        /**
         * Returns the list Gson built for "links", or null if that key is absent.
         */
        public List<Links> getLinks() {
            return links;
        }


        public ArrayList<Sort> getSort() {
            return sort;
        }

        public Data getData() {
            return data;
        }

        @SerializedName("sort")
        private ArrayList<Sort> sort;

        @SerializedName("links")
        private List<Links> links;

        @SerializedName("data")
        private Data data;



    }

    /**
     * One link entry with a key, label, icon, URL, native flag and photo count.
     */
    public static class Links {

        /**
         * The photo count arrives as a string, so callers must parse it before doing any
         * arithmetic.
         */
        @SerializedName("photo_count")
        private String photo_count;

        public String getPhoto_count() {
            return photo_count;
        }

        public void setPhoto_count(String photo_count) {
            this.photo_count = photo_count;
        }

        @SerializedName("key")
        private String key;

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public boolean isNative() {
            return isNative;
        }

        @SerializedName("label")
        private String label;

        @SerializedName("icon")
        private String icon;

        @SerializedName("url")
        private String url;

        /**
         * A primitive boolean, so an absent "is_native" reads as false.
         */
        @SerializedName("is_native")
        private boolean isNative;

    }


    /**
     * One page of results, made of the cars and bikes lists plus the paging numbers.
     */
    public static class Data {
        public List<Cars> getCars() {
            return cars;
        }

        public List<Bikes> getBikes() {
            return bikes;
        }

        public String getTotalItems() {
            return totalItems;
        }

        public int getMaxPage() {
            return maxPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        /**
         * Each vehicle list is null when its key is absent from the reply.
         */
        @SerializedName("cars")
        private List<Cars> cars;
        /**
         * max_page and page_size are ints and default to 0 when missing, while total_items is kept
         * as a string and is null when missing.
         */
        @SerializedName("max_page")
        private int maxPage;
        @SerializedName("bikes")
        private List<Bikes> bikes;
        @SerializedName("total_items")
        private String totalItems;
        @SerializedName("page_size")
        private int pageSize;
    }


}
