/*
 * Gson model of an information section, holding a heading and a list of titled text blocks under
 * "body_content", plus a toString that prints both.
 */
package com.velvino.auto.usedvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Information {

    /**
     * This field has no annotation, so Gson maps it from the JSON key "heading" by the field's
     * name.
     */
    private String heading;

    @SerializedName("body_content")
    private ArrayList<BodyContent> body_content;


    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    @Override
    public String toString() {
        // The list prints through ArrayList.toString, so each element shows in Object's default
        // form because BodyContent defines no toString; a null list or heading prints as "null".
        return "ClassPojo [body_content = " + body_content + ", heading = " + heading + "]";
    }

    public ArrayList<BodyContent> getBody_content() {
        return body_content;
    }

    public void setBody_content(ArrayList<BodyContent> body_content) {
        this.body_content = body_content;
    }

    /**
     * One block of "body_content", holding its "title" and "content" strings.
     */
    public static class BodyContent {

        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;
    }

}
