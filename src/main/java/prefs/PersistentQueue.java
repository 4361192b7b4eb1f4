package prefs;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

// A queue of strings saved under a key, each followed by the separator.
public final class PersistentQueue {
    public final ArrayDeque<String> queue = new ArrayDeque<>();
    public final SharedPreferences preferences;
    public final String key;
    public final String separator;

    public PersistentQueue(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}
