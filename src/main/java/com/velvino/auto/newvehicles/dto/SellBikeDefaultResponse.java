/*
 * Mirrors a nested JSON reply for Gson: BaseResponse fields, then "response", then "data", then
 * "options". The options hold colour, accident, insurance and owner lists, a popular-city list and
 * an image path string. Callers reach most fields directly, as in
 * mResponse.data.options.colorArrayList. A key missing at any level leaves that field null, so
 * each step of the chain needs a null check.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class SellBikeDefaultResponse extends BaseResponse {
    @SerializedName("response")
    public Response mResponse;

    public static class Response {
        @SerializedName("data")
        public Data data;

        public static class Data {
            @SerializedName("options")
            public Options options;

            /**
             * A key absent from the JSON leaves its field null rather than an empty list. Only the
             * popular-city list is private; the others are read and written directly.
             */
            public static class Options {
                @SerializedName("color_list")
                public ArrayList<Color> colorArrayList;
                @SerializedName("upload_image_path")
                public String imagePath;
                /**
                 * Unlike the sibling lists, this one is read and replaced only through the getter
                 * and setter below.
                 */
                @SerializedName("popular_cities")
                private ArrayList<LocationResponse> mLocationResponse;

                @SerializedName("accident_list")
                public ArrayList<Accident> accidentArrayList;

                @SerializedName("insurance_list")
                public ArrayList<Insurance> insuranceArrayList;

                @SerializedName("owner_list")
                public ArrayList<Owner> ownerArrayList;

                public ArrayList<LocationResponse> getLocationResponse() {
                    return mLocationResponse;
                }

                public void setLocationResponse(ArrayList<LocationResponse> mLocationResponse) {
                    this.mLocationResponse = mLocationResponse;
                }

                /**
                 * Each colour holds a name and a "hex" string, both kept as text exactly as
                 * received.
                 */
                public static class Color {
                    @SerializedName("name")
                    public String name;
                    @SerializedName("hex")
                    public String hex;
                }

                /**
                 * Accident, Insurance and Owner share one shape: an id under a type-specific key,
                 * plus a display string under "label".
                 */
                public static class Accident {
                    @SerializedName("id_accident")
                    public String id_accident;
                    @SerializedName("label")
                    public String label;
                }
                public static class Insurance {
                    @SerializedName("id_insurance")
                    public String id_insurance;
                    @SerializedName("label")
                    public String label;
                }

                public static class Owner {
                    @SerializedName("id_owner")
                    public String id_owner;
                    @SerializedName("label")
                    public String label;
                }
            }
        }
    }
}
