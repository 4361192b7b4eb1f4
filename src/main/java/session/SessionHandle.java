/*
 * Wraps an owner; DispatchRunnable opcode 5 forwards metadata through it to the player.
 */
package session;

public final class SessionHandle {
    public final Object owner;

    public SessionHandle(Object owner) {
        this.owner = owner;
    }
}
