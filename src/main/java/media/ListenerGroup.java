/*
 * Fans events out to its listeners until release clears them and stops dispatch for good;
 * listeners added after release are kept but never called.
 */
package media;

import java.util.concurrent.CopyOnWriteArrayList;

// Hands events to its listeners until it is released.
public final class ListenerGroup {
    public final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean released;

    public void sendEvent(int flag, Object event) {
        if (released) {
            return;
        }
        // The copy-on-write list iterates a snapshot, so listeners added or removed during
        // dispatch don't change this round.
        for (EventListener listener : listeners) {
            listener.onEvent(flag, event);
        }
    }

    public void release() {
        listeners.clear();
        released = true;
    }
}
