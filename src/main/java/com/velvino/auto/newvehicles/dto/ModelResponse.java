/*
 * Gson and Parcelable model for a model list. The response key holds a data list of ModelData
 * entries, each with an id, a label and a value string. Each entry writes and reads its three
 * strings in the same order.
 */
package com.velvino.auto.newvehicles.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velvino.auto.common.dto.BaseResponse;

import java.util.ArrayList;

public class ModelResponse extends BaseResponse {
    @SerializedName("response")
    public Response mResponse;

    public static class Response {
        @SerializedName("data")
        public ArrayList<ModelData> mModelDataList;

        public static class ModelData implements Parcelable {

            @SerializedName("id")
            public String modelId;

            @SerializedName("label")
            public String modelLabel;

            /**
             * The JSON key value is stored as modelSellID.
             */
            @SerializedName("value")
            public String modelSellID;

            /**
             * The order must stay id, label, then value, as writeToParcel writes them.
             */
            protected ModelData(Parcel in) {
                modelId = in.readString();
                modelLabel = in.readString();
                modelSellID = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(modelId);
                dest.writeString(modelLabel);
                dest.writeString(modelSellID);
            }

            /**
             * Returns only the label. Any code that turns an entry into text shows the label, or
             * null if it is missing.
             */
            @Override
            public String toString() {
                return modelLabel;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ModelData> CREATOR = new Creator<ModelData>() {
                @Override
                public ModelData createFromParcel(Parcel in) {
                    return new ModelData(in);
                }

                @Override
                public ModelData[] newArray(int size) {
                    return new ModelData[size];
                }
            };
        }

    }
}
