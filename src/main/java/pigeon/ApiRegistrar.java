package pigeon;

import messages.MessageCodec;

// The messenger, codec and instance manager of the host's generated APIs.
public final class ApiRegistrar {
    public final Object messenger;
    public Object instanceManager;
    public Object instanceManagerApi;
    private final MessageCodec codec;

    public ApiRegistrar(Object messenger, MessageCodec codec) {
        this.messenger = messenger;
        this.codec = codec;
    }

    public MessageCodec codec() {
        return codec;
    }
}
