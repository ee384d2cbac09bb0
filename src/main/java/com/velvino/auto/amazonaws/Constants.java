/*
 * Shared string constants: storage bucket and URL settings, fragment and flash-state keys,
 * analytics extra names, and photo-status intent values.
 */
package com.velvino.auto.amazonaws;

public class Constants {

    public static final String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";
    /**
     * These two are not final, so their empty defaults can be replaced at run time.
     */
    public static  String BUCKET_NAME = "";
    public static  String BASE_URL = "";
    public static  final String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=com.cab.inspection";
    public static  final String FOLDER_NAME = "orig";

    public static final String FRAGMENT_NAME = "fragment_name";

    /**
     * Flash mode values are plain strings, so they must be compared with equals.
     */
    public static final String FLASH_STATE_ON = "flash_on";
    public static final String FLASH_STATE_OFF = "flash_off";
    public static final String FLASH_STATE_AUTO = "flash_auto";

    public static final String GA_CATEGORY = "ga_category";
    public static final String GA_LABEL = "ga_label";
    public static final String GA_ACION = "ga_action";
    public static final String GA_RESPONSE = "response";
    public static final String GA_REQUEST = "request";

    public static final String PHOTO_RESPONSE_CODE = "response_code";
    /**
     * Custom action string for the photo-status intent.
     */
    public static final String PHOTO_STATUS_ACTION = "com.cab.inspection.Photo_Status_INTENT";
    public static final String LOADING_TEXT = "Loading...";

    /**
     * This key is also non-final, unlike the other key names here.
     */
    public static String CAR_STRING= "car_string";
}
