package audio;

import util.ValueConsumer;

// The audio session id, and the dispatcher and listener that are told of it.
public final class AudioSessionState {
    public Integer sessionId;
    public final Object dispatcher;
    public final ValueConsumer listener;

    public AudioSessionState(Object dispatcher, ValueConsumer listener) {
        this.dispatcher = dispatcher;
        this.listener = listener;
    }
}
