package state;

import util.ValueConsumer;

// A value, the handler (a util.HandlerWrapper) its updates are posted on, and their listener.
public final class StateHolder {
    /**
     * Not final: updates replace it at once and post the listener call later.
     */
    public Object value;
    public final Object handler;
    public final ValueConsumer listener;

    public StateHolder(Object value, Object handler, ValueConsumer listener) {
        this.value = value;
        this.handler = handler;
        this.listener = listener;
    }
}
