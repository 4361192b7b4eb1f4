package androidx.fragment.app;

import java.util.List;

import engine.AudioConfig;

// Stand-in for an obfuscated class of the app's libraries: a wake or Wi-Fi lock manager.
public final class LockManager {
    // The wake or Wi-Fi lock it holds, may be null.
    public Object lock;

    // Adds the audio config to the outputs.
    public static void addOutput(List outputs, AudioConfig config) {
        outputs.add(config);
    }
}
