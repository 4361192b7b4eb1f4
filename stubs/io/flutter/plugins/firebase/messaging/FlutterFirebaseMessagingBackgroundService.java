package io.flutter.plugins.firebase.messaging;

// Stand-in for the Flutter Firebase Messaging plugin's background service.
public final class FlutterFirebaseMessagingBackgroundService {
    public static FlutterFirebaseMessagingBackgroundExecutor flutterBackgroundExecutor =
            new FlutterFirebaseMessagingBackgroundExecutor();
}
