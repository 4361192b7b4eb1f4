package util;

import state.StateHolder;

// Hands a new value to the holder's listener.
public final class StateRunnable implements Runnable {
    private final StateHolder holder;
    private final Object value;

    /**
     * The int is ignored.
     */
    public StateRunnable(StateHolder holder, Object value, int unused) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public void run() {
        // Passes the value captured at construction, not holder.value at run time.
        holder.listener.accept(value);
    }
}
