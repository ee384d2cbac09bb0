package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' AppIndexApi: there is no index to record to, so start and end
 * of an action complete with a success Status.
 */
public final class AppIndexApi {

    AppIndexApi() {
    }

    public PendingResult<Status> start(GoogleApiClient client, Action action) {
        return new PendingResult<Status>(Status.SUCCESS);
    }

    public PendingResult<Status> end(GoogleApiClient client, Action action) {
        return new PendingResult<Status>(Status.SUCCESS);
    }
}
