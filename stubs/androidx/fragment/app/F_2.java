package androidx.fragment.app;

import java.util.List;

import engine.AudioConfig;

// Stand-in for an obfuscated class of the app's libraries: a wake or Wi-Fi lock manager.
public final class F_2 {
    // The wake or Wi-Fi lock it holds, may be null.
    public Object m;

    // Adds the audio config to the outputs.
    public static void I(List outputs, AudioConfig config) {
        outputs.add(config);
    }
}
