package com.google.android.gms.appindexing;

/**
 * Stand-in for Google Play services' app-indexing Action: an action of a schema.org type on a
 * Thing, with a status, made with its Builder.
 */
public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    final String mType;
    final Thing mObject;
    final String mActionStatus;

    Action(String type, Thing object, String actionStatus) {
        mType = type;
        mObject = object;
        mActionStatus = actionStatus;
    }

    public static final class Builder {

        private final String mType;
        private Thing mObject;
        private String mActionStatus;

        public Builder(String actionType) {
            mType = actionType;
        }

        public Builder setObject(Thing thing) {
            mObject = thing;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            mActionStatus = actionStatus;
            return this;
        }

        public Action build() {
            return new Action(mType, mObject, mActionStatus);
        }
    }
}
