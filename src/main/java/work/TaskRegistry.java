package work;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Executor;

// The active and queued tasks, and the tasks by key.
public final class TaskRegistry {
    public final HashSet active = new HashSet();
    public final HashSet queued = new HashSet();
    public final HashMap byKey = new HashMap();
    private final Executor executor;

    public TaskRegistry(Executor executor) {
        this.executor = executor;
    }

    /**
     * The executor decides whether onUpdate runs inline or later.
     */
    public void schedule(Task task) {
        executor.execute(task.onUpdate);
    }
}
