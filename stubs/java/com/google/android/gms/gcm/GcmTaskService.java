package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Google Play services' GcmTaskService: the service GcmNetworkManager runs a task in.
 * The manager makes the service itself and attaches it to the application context, then calls
 * onRunTask on a background thread. The returned result is not acted on: nothing is rescheduled.
 */
public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    /** Gives a service made by GcmNetworkManager its context. */
    void attach(Context context) {
        attachBaseContext(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
