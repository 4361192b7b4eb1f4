package callbacks;

import util.ValueConsumer;

// Passes a channel's reply to a callback.
public final class ReplyHandler implements ValueConsumer {
    public final ValueConsumer callback;

    /**
     * The int argument is ignored.
     */
    public ReplyHandler(int unused, ValueConsumer callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object reply) {
        // The reply is passed on unchanged, null included.
        callback.accept(reply);
    }
}
