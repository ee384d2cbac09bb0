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

}
