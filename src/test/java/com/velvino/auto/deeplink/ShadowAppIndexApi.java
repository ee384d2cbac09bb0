/*
 * Replaces AppIndexApi's start and end under Robolectric so tests can see the calls in order. Each
 * call appends "start" or "end" to the shared list, or a longer label when the client or action is
 * null, and returns a PendingResult carrying Status.SUCCESS.
 */
package com.velvino.auto.deeplink;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndexApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Test shadow of the app-indexing stand-in: records the start and end calls, which complete with success. */
@Implements(AppIndexApi.class)
public class ShadowAppIndexApi {

    /**
     * The list is static and only its users clear it, so a test must clear it before reading its
     * own calls.
     */
    public static final List<String> sCalls = new ArrayList<>();

    @Implementation
    public PendingResult<Status> start(GoogleApiClient client, Action action) {
        sCalls.add(client != null && action != null ? "start" : "start without client or action");
        return new PendingResult<Status>(Status.SUCCESS);
    }

    @Implementation
    public PendingResult<Status> end(GoogleApiClient client, Action action) {
        sCalls.add(client != null && action != null ? "end" : "end without client or action");
        return new PendingResult<Status>(Status.SUCCESS);
    }
}
