/*
 * Carries the int kind of an analytics action, fixed at construction.
 */
package analytics;

public final class EventAction {
    public final int kind;

    public EventAction(int kind) {
        this.kind = kind;
    }
}
