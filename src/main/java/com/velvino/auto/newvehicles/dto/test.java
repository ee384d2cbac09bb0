/*
 * A plain public-field model holding a status code and a list of Data entries, each with key, text
 * and title strings.
 */
package com.velvino.auto.newvehicles.dto;

import java.util.List;

public class test {
    public Response response;
    public int status_code;

    public static class Response {
        public List<Data> data;
    }

    public static class Data {
        public String key;
        public String text;
        public String title;
    }
}
