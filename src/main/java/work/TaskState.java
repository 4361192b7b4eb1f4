/*
 * An immutable record of a task: the action to run, the holder of its result, and the key it is
 * registered under.
 */
package work;

import results.ResultHolder;

public final class TaskState {
    public final Runnable action;
    public final ResultHolder holder;
    private final Object key;

    public TaskState(Runnable action, ResultHolder holder, Object key) {
        this.action = action;
        this.holder = holder;
        this.key = key;
    }

    public Object key() {
        return key;
    }
}
