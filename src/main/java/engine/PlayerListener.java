/*
 * Links a player listener to the player core it belongs to.
 */
package engine;

public final class PlayerListener {
    public final PlayerCore owner;

    public PlayerListener(PlayerCore owner) {
        this.owner = owner;
    }
}
