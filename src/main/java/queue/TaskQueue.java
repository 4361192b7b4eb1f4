package queue;

import java.util.ArrayList;

// Queued tasks; a set blocker stops them from running.
public final class TaskQueue {
    /**
     * Tasks run head first; once blocker is set, the rest stay queued.
     */
    public final ArrayList pending = new ArrayList();
    public Object blocker;
}
