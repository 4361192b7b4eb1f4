package work;

// A task, its current state, and what runs when the state changes.
public final class Task {
    /**
     * Set by dispatch kind 3 after its action runs, just before onUpdate.
     */
    public TaskState state;
    public final Runnable onUpdate;

    public Task(Runnable onUpdate) {
        this.onUpdate = onUpdate;
    }
}
