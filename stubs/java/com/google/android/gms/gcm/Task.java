package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' GCM Task: what GcmNetworkManager schedules, naming the
 * GcmTaskService to run, a tag and extras. Made with the builders of OneoffTask and PeriodicTask.
 */
public abstract class Task {

    final Class<? extends GcmTaskService> mService;
    final String mTag;
    final Bundle mExtras;

    Task(Class<? extends GcmTaskService> service, String tag, Bundle extras) {
        mService = service;
        mTag = tag;
        mExtras = extras;
    }

    public String getServiceName() {
        return mService.getName();
    }

    public String getTag() {
        return mTag;
    }

    public Bundle getExtras() {
        return mExtras;
    }
}
