/*
 * Holds one process-wide AudioManager in a static, mutable field.
 */
package audio;

import android.media.AudioManager;

public final class AudioHolder {
    public static AudioManager manager;
}
