package com.velvino.auto.push;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Test shadow of the messaging stand-in: records the topics the app subscribes to. */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    public static final List<String> sTopics = new ArrayList<>();

    @Implementation
    public Task<Void> subscribeToTopic(String topic) {
        sTopics.add(topic);
        return new Task<Void>(null);
    }
}
