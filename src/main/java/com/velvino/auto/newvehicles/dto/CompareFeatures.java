/*
 * Holds one titled group of comparison rows. Each Items row has a label plus a String array from
 * the JSON "value" key, and this has the same layout as CompareSpecification.
 */
package com.velvino.auto.newvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CompareFeatures {

    @SerializedName(value = "group_title")
    public String groupTitle;

    public static class Items {
        @SerializedName(value = "label")
        public String label;

        @SerializedName(value = "value")
        public String[] values;
    }

    @SerializedName(value = "items")
    public ArrayList<Items> itemsList;
}
