/*
 * Holds the list of links read from the "links" key; the list is null when that key is absent.
 */
package com.velvino.auto.usedvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UrlResponse {

    @SerializedName("links")
    private ArrayList<Links> mLinks;

    public ArrayList<Links> getLinks() {
        return mLinks;
    }

    public void setLinks(ArrayList<Links> mLinks) {
        this.mLinks = mLinks;
    }
}
