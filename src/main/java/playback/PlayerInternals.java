/*
 * Keeps the player's context and audio session state, plus the last play-when-ready flag and its
 * reason; handleCommand overwrites both together, without comparing them to earlier values.
 */
package playback;

import android.content.Context;

import audio.AudioSessionState;

public final class PlayerInternals {
    public final Context context;
    public final AudioSessionState audioSession;
    public boolean playWhenReady;
    public int playWhenReadyReason;

    public PlayerInternals(Context context, AudioSessionState audioSession) {
        this.context = context;
        this.audioSession = audioSession;
    }

    public void handleCommand(int reason, boolean playWhenReady) {
        this.playWhenReadyReason = reason;
        this.playWhenReady = playWhenReady;
    }
}
