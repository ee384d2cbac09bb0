package com.velvino.auto.common.utils;

/**
 * Class holds all permissions related constants.
 */

public class AppPermissions {

    /**
     * location access permission.
     */
    public static final String FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    /**
     * Coarse counterpart of FINE_LOCATION, written as the platform permission string.
     */
    public static final String COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

}
