package com.google.firebase.messaging;

// Stand-in for the Firebase Cloud Messaging client (a Google service).
public final class FirebaseMessaging {
    public int syncRequests;

    // Asks for a token sync.
    public void startSyncIfNecessary() {
        // Counts; never syncs.
        syncRequests++;
    }
}
