package com.velvino.auto;

import com.velvino.auto.common.net.VolleyHelper;

/**
 * The app as the tests run it: AutoApplication, with no Volley queue left from an earlier test,
 * as in a freshly started process. Robolectric makes a new Application for each test but keeps
 * the static singletons of a test class, and drops the main looper's queue between tests, with
 * any Volley reply of an earlier test still to be delivered there; Volley then never finishes
 * that request, and parks every later request for the same address behind it.
 */
public class FreshProcessApplication extends AutoApplication {

    @Override
    public void onCreate() {
        AppTestSupport.forgetSingleton(VolleyHelper.class, "sInstance");
        super.onCreate();
    }
}
