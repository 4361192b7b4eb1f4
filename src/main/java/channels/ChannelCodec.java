package channels;

// Hands messages and replies over as they are; the host's messenger does the wire encoding.
public final class ChannelCodec implements messages.MessageCodec {
    @Override
    public Object encode(Object message) {
        return message;
    }

    @Override
    public Object decode(Object reply) {
        return reply;
    }
}
