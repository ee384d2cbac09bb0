/*
 * Reformats a date string from the server pattern in Constants.DateConstants into a caller-given
 * pattern. It returns "" for null and the original text when parsing fails.
 */
package com.velvino.auto.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String convertServerDateToLocal(String serverDate, String outputPattern) {
        if (serverDate == null) return "";
        Date date = null;
        // Only the parser is pinned to English; output month names follow the device's default
        // locale.
        SimpleDateFormat outputSdf = new SimpleDateFormat(outputPattern);
        SimpleDateFormat inputSdf = new SimpleDateFormat(Constants.DateConstants.SERVER_DATE_FORMAT, Locale.ENGLISH);
        try {
            date = inputSdf.parse(serverDate);
        } catch (Exception e) {
            e.printStackTrace();
            return serverDate;
        }
        return (date != null) ? outputSdf.format(date) : serverDate;
    }
}
