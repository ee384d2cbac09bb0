/*
 * Unlike the library, build here checks nothing, so a job lacking service or tag is not rejected.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stand-in for Firebase JobDispatcher's Job: names the JobService to run, a tag and extras. Made
 * with FirebaseJobDispatcher.newJobBuilder().
 */
public final class Job {

    final Class<? extends JobService> mService;
    final String mTag;
    final Bundle mExtras;

    Job(Builder builder) {
        mService = builder.mService;
        mTag = builder.mTag;
        mExtras = builder.mExtras;
    }

    public static final class Builder {

        private Class<? extends JobService> mService;
        private String mTag;
        private Bundle mExtras = new Bundle();

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            mService = service;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
