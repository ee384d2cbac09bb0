package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services' OneoffTask: a task run once. This scheduler runs it as soon
 * as it is scheduled, at the start of its execution window.
 */
public class OneoffTask extends Task {

    OneoffTask(Builder builder) {
        super(builder);
    }

    public static class Builder extends Task.Builder<Builder> {

        /** The window is accepted but not waited for: the task runs at once. */
        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
