package media;

import audio.AudioSessionState;

// Tells the state's listener of a new audio session id.
public final class SessionIdUpdate implements Runnable {
    private final AudioSessionState state;
    private final Integer sessionId;

    public SessionIdUpdate(AudioSessionState state, Integer sessionId, int unused) {
        this.state = state;
        // Captured now, so a later change to the state's sessionId does not affect this update.
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        // May pass null; runs on whatever thread runs this.
        state.listener.accept(sessionId);
    }
}
