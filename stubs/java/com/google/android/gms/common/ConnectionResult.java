package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: the result code for "Play services
 * available".
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
