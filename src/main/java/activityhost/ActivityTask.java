/*
 * Wraps a runnable that perform later runs on the calling thread.
 */
package activityhost;

public final class ActivityTask {
    public final Runnable action;

    public ActivityTask(Runnable action) {
        this.action = action;
    }

    public static void perform(ActivityTask task) {
        task.action.run();
    }
}
