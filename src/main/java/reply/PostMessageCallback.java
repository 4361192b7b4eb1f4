package reply;

import util.ValueConsumer;

// Drops the reply: the poster gets no result.
public final class PostMessageCallback implements ValueConsumer {
    /**
     * The int is ignored.
     */
    public PostMessageCallback(int unused) {
    }

    /**
     * Any reply, null included, is discarded.
     */
    @Override
    public void accept(Object reply) {
    }
}
