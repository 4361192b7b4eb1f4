/*
 * A HandlerThread with a given name and default priority.
 */
package playback;

import android.os.HandlerThread;

public final class PlaybackThread extends HandlerThread {
    public PlaybackThread(String name) {
        super(name);
    }
}
