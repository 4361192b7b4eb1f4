/*
 * Holds the single action that one task queue entry runs.
 */
package queueitems;

public final class QueuedTask {
    public final Runnable action;

    public QueuedTask(Runnable action) {
        this.action = action;
    }
}
