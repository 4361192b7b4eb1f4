/*
 * A mutable switch read on each broadcast; while it is false, noisy broadcasts change nothing.
 */
package receivers;

public final class ReceiverState {
    public boolean enabled;
}
