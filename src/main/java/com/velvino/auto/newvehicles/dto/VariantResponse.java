/*
 * Maps a variant list reply for Gson: BaseResponse plus "response", whose "data" array becomes
 * VariantData entries. Each entry holds a car variant id, a bike variant id and a name, and can be
 * parcelled to move between Android components.
 */
package com.velvino.auto.newvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class VariantResponse extends BaseResponse {

    @SerializedName("response")
    public Response mResponse;

    public static class Response {

        @SerializedName("data")
        public ArrayList<VariantData> mVariantDataList;

        /**
         * Either id field is null when its key is missing from the JSON.
         */
        public static class VariantData implements Parcelable {
            @SerializedName("id_car_variant")
            public String id_car_variant;

            @SerializedName("variant_name")
            public String variantName;

            @SerializedName("id_bike_variant")
            public String id_bike_variant;

            /**
             * Reads the three strings in the order car id, name, bike id, matching writeToParcel;
             * changing either order without the other shifts the values.
             */
            protected VariantData(Parcel in) {
                id_car_variant = in.readString();
                variantName = in.readString();
                id_bike_variant = in.readString();
            }

            public static final Creator<VariantData> CREATOR = new Creator<VariantData>() {
                @Override
                public VariantData createFromParcel(Parcel in) {
                    return new VariantData(in);
                }

                @Override
                public VariantData[] newArray(int size) {
                    return new VariantData[size];
                }
            };

            /**
             * Returns the variant name, so list views and spinners that call toString display it.
             * It returns null if the name was absent.
             */
            @Override
            public String toString() {
                return variantName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id_car_variant);
                dest.writeString(variantName);
                dest.writeString(id_bike_variant);
            }
        }
    }
}
