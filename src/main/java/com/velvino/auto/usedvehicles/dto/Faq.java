/*
 * Gson model of one FAQ section, holding a heading string and a list of question and answer pairs
 * read from "body_content".
 */
package com.velvino.auto.usedvehicles.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Faq {

    /**
     * This field has no annotation, so Gson reads it from the JSON key "heading", which is the
     * field's own name.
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

    public ArrayList<BodyContent> getBody_content() {
        return body_content;
    }

    public void setBody_content(ArrayList<BodyContent> body_content) {
        this.body_content = body_content;
    }

    /**
     * One entry of "body_content"; either string is null when its key is absent.
     */
    public static class BodyContent {

        @SerializedName("question")
        public String question;

        @SerializedName("answer")
        public String answer;
    }
}
