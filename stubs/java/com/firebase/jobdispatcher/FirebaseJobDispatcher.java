package com.firebase.jobdispatcher;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher: a dispatcher that runs jobs itself.
 * A scheduled job is run at once: on the main looper a new instance of the job's JobService,
 * attached to the driver's context, gets onStartJob with the job's tag and extras.
 */
public class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;

    private final GooglePlayDriver mDriver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        mDriver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(final Job job) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JobService service;
                try {
                    service = job.mService.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("Cannot make " + job.mService, e);
                }
                service.attach(mDriver.mContext);
                service.onStartJob(new JobParameters(job.mTag, job.mExtras));
            }
        });
        return SCHEDULE_RESULT_SUCCESS;
    }
}
