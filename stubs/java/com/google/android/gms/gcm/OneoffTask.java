package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * Stand-in for Google Play services' OneoffTask: a task run once. This scheduler runs it as soon
 * as it is scheduled, at the start of its execution window.
 */
public class OneoffTask extends Task {

    OneoffTask(Builder builder) {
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

        /** The window is accepted but not waited for: the task runs at once. */
        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
