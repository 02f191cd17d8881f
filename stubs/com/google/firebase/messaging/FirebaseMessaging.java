// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): plain stand-in, talks to no Firebase server.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String TOKEN = "stand-in-fcm-" + UUID.randomUUID().toString().replace("-", "");

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A token that stays the same for the whole process. */
    public Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }
}
