/*
 * Holds one metadata listener, fixed at construction.
 */
package player;

public final class PlayerBridge {
    public final MetadataListener listener;

    public PlayerBridge(MetadataListener listener) {
        this.listener = listener;
    }
}
