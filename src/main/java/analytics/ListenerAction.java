/*
 * Carries the int kind of a listener action, fixed at construction.
 */
package analytics;

public final class ListenerAction {
    public final int kind;

    public ListenerAction(int kind) {
        this.kind = kind;
    }
}
