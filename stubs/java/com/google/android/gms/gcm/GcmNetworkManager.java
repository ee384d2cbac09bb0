package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for Google Play services' GcmNetworkManager: a scheduler that runs tasks itself. A
 * scheduled task is run at once on a background thread: a new instance of the task's
 * GcmTaskService, attached to the application context, gets onRunTask with the task's tag and
 * extras. Periodic tasks run once, when scheduled. Scheduling a tag that is still waiting to run
 * for the same service keeps the waiting task, as the real manager does by default; cancelling
 * drops the tasks still waiting.
 */
public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private static final String TAG = "GcmNetworkManager";

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });
    /** Tasks not yet finished, keyed by service class name and tag. */
    private static final Map<String, Future<?>> sPending = new HashMap<>();

    private final Context mContext;

    private GcmNetworkManager(Context context) {
        mContext = context;
    }

    /**
     * Each manager keeps the context it is asked with; the tasks waiting to run are shared.
     */
    public static GcmNetworkManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        return new GcmNetworkManager(appContext != null ? appContext : context);
    }

    public void schedule(final Task task) {
        String key = task.getServiceName() + "/" + task.getTag();
        synchronized (sPending) {
            Future<?> waiting = sPending.get(key);
            if (waiting != null && !waiting.isDone()) {
                return;
            }
            sPending.put(key, sExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        GcmTaskService service = task.mService.newInstance();
                        service.attach(mContext);
                        service.onRunTask(new TaskParams(task.getTag(), task.getExtras()));
                    } catch (Exception e) {
                        Log.e(TAG, "Task " + task.getTag() + " failed", e);
                    }
                }
            }));
        }
    }

    public void cancelAllTasks(Class<? extends GcmTaskService> gcmTaskService) {
        synchronized (sPending) {
            Iterator<Map.Entry<String, Future<?>>> entries = sPending.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Future<?>> entry = entries.next();
                if (entry.getKey().startsWith(gcmTaskService.getName() + "/")) {
                    entry.getValue().cancel(false);
                    entries.remove();
                }
            }
        }
    }
}
