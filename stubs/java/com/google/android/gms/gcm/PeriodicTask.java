package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' PeriodicTask: a task meant to repeat every period. This
 * scheduler runs it once, when it is scheduled; it does not repeat.
 */
public class PeriodicTask extends Task {

    PeriodicTask(Builder builder) {
        super(builder.mService, builder.mTag, builder.mExtras);
    }

    public static class Builder {

        private Class<? extends GcmTaskService> mService;
        private String mTag;
        private Bundle mExtras;

        public Builder setService(Class<? extends GcmTaskService> service) {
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

        /** The period is accepted but not used: the task runs once. */
        public Builder setPeriod(long periodSeconds) {
            return this;
        }

        public PeriodicTask build() {
            return new PeriodicTask(this);
        }
    }
}
