package com.firebase.jobdispatcher;

import android.content.Context;

/**
 * Stand-in for Firebase JobDispatcher's GooglePlayDriver: the driver a FirebaseJobDispatcher is
 * made with. Here it only holds the context the jobs' services are given.
 */
public class GooglePlayDriver {

    final Context mContext;

    public GooglePlayDriver(Context context) {
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
    }
}
