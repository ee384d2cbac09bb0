package com.velvino.auto.common.utils;

import com.velvino.auto.AutoApplication;

public class AnalyticsHelper {

    private static AnalyticsHelper sAnalyticsHelper;

    /**
     * Synchronized so that concurrent first calls create only one instance. The instance is
     * created lazily on first use.
     */
    public static synchronized AnalyticsHelper getInstance(){
        if(sAnalyticsHelper == null){
            sAnalyticsHelper = new AnalyticsHelper();
        }

        return sAnalyticsHelper;
    }

    /**
     * This function is used to send an event for tracking.
     * @param category event category
     * @param action event action
     * @param label event label
     */
    public void sendEvent(String category,String action,String label){
        // Delegates to the application singleton, so AutoApplication.getInstance() must be
        // available when this is called.
        AutoApplication.getInstance().trackEvent(category,action,label);
    }

    public void sendPageVisited(String label){
        AutoApplication.getInstance().trackScreenView(label);
    }
}
