package com.google.firebase.messaging;

import msgstore.SharedStore;

// Stand-in for the Firebase Cloud Messaging client (a Google service).
public final class FirebaseMessaging {
    public static SharedStore l;
    public int syncRequests;

    // Asks for a token sync.
    public void startSyncIfNecessary() {
        syncRequests++;
    }
}
