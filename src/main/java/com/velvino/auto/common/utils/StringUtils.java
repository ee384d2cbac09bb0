package com.velvino.auto.common.utils;

/**
 * @class StringUtils
 * @brief Class to define all the string related constant in the application
 **/

public class StringUtils {
    /**
     * Maximum length, in characters, of a mobile number.
     */
    public static final int MAX_LENGTH_MOBILE = 10;

    /**
     * Escapes % and #, which WebView.loadData reads as URL syntax when the data is not base64, so
     * the HTML keeps them: for example "100%" and "#top" reach the page unchanged.
     */
    public static String escapeForLoadData(String html) {
        return html.replace("%", "%25").replace("#", "%23");
    }

}
