/*
 * Gives the audio receiver's task the player internals it acts on.
 */
package receivers;

import playback.PlayerInternals;

public final class ReceiverComponent {
    public final PlayerInternals player;

    public ReceiverComponent(PlayerInternals player) {
        this.player = player;
    }
}
