package messages;

import util.ValueConsumer;

// The host's side of a channel; it answers through reply.
public interface Messenger {
    void send(String channel, Object message, ValueConsumer reply);
}
