/*
 * Serializes tasks: each submitted runnable is wrapped and queued, and the queue head is handed to
 * the wrapped executor only while no task is active. Both methods lock the executor itself, so
 * submissions from several threads keep their order.
 */
package concurrent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.dispatch.DispatchRunnable;

// Runs its tasks one at a time, in order, on the wrapped executor.
public final class SequentialExecutor implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SequentialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable runnable) {
        tasks.add(new DispatchRunnable(28, this, runnable));
        // A non-null active means a task was already handed off, so the new one just waits in the
        // queue until scheduleNext runs again.
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
