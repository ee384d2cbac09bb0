/*
 * Holds one vehicle's header data for a comparison, filled by Gson from the keys in
 * @SerializedName. getVehicleDescription is the only method, and it combines three of these
 * fields.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

public class CompareOverView {

    @SerializedName(value = "image_path")
    public String imagePath;

    @SerializedName(value = "manufacturer_name")
    public String manufacturerName;

    @SerializedName(value = "model_name")
    public String modelName;

    @SerializedName(value = "variant_name")
    public String variantName;

    @SerializedName(value = "url")
    public String url;

    @SerializedName(value = "price")
    public String price;

    @SerializedName(value = "variant")
    public String variant;

    @SerializedName(value = "mileage")
    public String mileage;

    @SerializedName(value = "button")
    public String button;

    @SerializedName(value = "engine")
    public String engine;

    @SerializedName(value = "class")
    public String className;

    /**
     * Joins engine, mileage and class with " | ". For example, "1197 cc", "18 kmpl" and
     * "Hatchback" give "1197 cc | 18 kmpl | Hatchback". A null field appears as the text "null".
     */
    public String getVehicleDescription(){
        return engine+" | "+mileage+" | "+className;
    }
}
