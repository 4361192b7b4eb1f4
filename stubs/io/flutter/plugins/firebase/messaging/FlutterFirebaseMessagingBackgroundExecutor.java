package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

// Stand-in for the Flutter Firebase Messaging plugin's background executor, which runs Dart callbacks.
public final class FlutterFirebaseMessagingBackgroundExecutor {
    public final List<Intent> handled = new ArrayList<>();

    // Hands the intent to the background handler and counts the latch down when there is one.
    public void executeDartCallbackInBackgroundIsolate(Intent intent, CountDownLatch latch) {
        // Only records; no Dart code runs.
        handled.add(intent);
        if (latch != null) {
            latch.countDown();
        }
    }
}
