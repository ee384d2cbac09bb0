package com.comscore;

/**
 * Stand-in for comScore's Analytics: there is no measurement service to report to, so the
 * foreground notifications are dropped.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void notifyEnterForeground() {
    }

    public static void notifyExitForeground() {
    }
}
