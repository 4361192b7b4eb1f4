/*
 * Carries the int kind of a simple analytics event, set once.
 */
package analytics;

public final class SimpleEvent {
    public final int kind;

    public SimpleEvent(int kind) {
        this.kind = kind;
    }
}
