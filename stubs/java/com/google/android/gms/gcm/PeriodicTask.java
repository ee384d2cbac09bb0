package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services' PeriodicTask: a task meant to repeat every period. This
 * scheduler runs it once, when it is scheduled; it does not repeat.
 */
public class PeriodicTask extends Task {

    PeriodicTask(Builder builder) {
        super(builder);
    }

    public static class Builder extends Task.Builder<Builder> {

        /** The period is accepted but not used: the task runs once. */
        public Builder setPeriod(long periodSeconds) {
            return this;
        }

        public PeriodicTask build() {
            return new PeriodicTask(this);
        }
    }
}
