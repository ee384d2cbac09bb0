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

    Task(Builder<?> builder) {
        mService = builder.mService;
        mTag = builder.mTag;
        mExtras = builder.mExtras;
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

    /** What both builders set: the service to run, the tag and the extras. */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {

        private Class<? extends GcmTaskService> mService;
        private String mTag;
        private Bundle mExtras;

        public B setService(Class<? extends GcmTaskService> service) {
            mService = service;
            return (B) this;
        }

        public B setTag(String tag) {
            mTag = tag;
            return (B) this;
        }

        public B setExtras(Bundle extras) {
            mExtras = extras;
            return (B) this;
        }
    }
}
