package com.velvino.auto.home.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

/**
 * Gson-mapped payload of the "exclusive_shop" home section: the offers under response.data.
 */
public class ExclusiveShopItem extends BaseResponse {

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

    /**
     * One shop card. price and priceText are shown as given; offer stays null when the key is
     * missing, which hides the offer label.
     */
    public static class Data {
        @SerializedName("title")
        private String title;
        @SerializedName("price")
        private String price;
        @SerializedName("price_text")
        private String priceText;
        @SerializedName("offer")
        private String offer;
        @SerializedName("button")
        private String button;
        @SerializedName("image_path")
        private String imagePath;
        @SerializedName("url")
        private String url;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceText() {
            return priceText;
        }

        public String getOffer() {
            return offer;
        }

        public String getButton() {
            return button;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getUrl() {
            return url;
        }
    }
}
