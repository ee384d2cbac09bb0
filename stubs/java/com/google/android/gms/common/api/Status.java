package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status: the outcome of a call, success when the code is 0 or
 * below.
 */
public final class Status {

    public static final Status SUCCESS = new Status(0);

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode <= 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + "}";
    }
}
