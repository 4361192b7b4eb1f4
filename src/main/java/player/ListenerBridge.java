/*
 * Holds one player listener, fixed at construction.
 */
package player;

import engine.PlayerListener;

public final class ListenerBridge {
    public final PlayerListener listener;

    public ListenerBridge(PlayerListener listener) {
        this.listener = listener;
    }
}
