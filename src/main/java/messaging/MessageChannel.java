package messaging;

import messages.MessageCodec;
import messages.Messenger;
import util.ValueConsumer;

// A named channel on a messenger; the task queue and the int argument are not used.
public final class MessageChannel {
    public final Messenger messenger;
    public final String name;
    public final MessageCodec codec;

    public MessageChannel(Messenger messenger, String name, MessageCodec codec, Object taskQueue, int unused) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, ValueConsumer reply) {
        // The message is encoded before sending, and reply receives only the decoded answer.
        messenger.send(name, codec.encode(message), answer -> reply.accept(codec.decode(answer)));
    }
}
