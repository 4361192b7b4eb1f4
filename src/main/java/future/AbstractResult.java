package future;

import java.util.ArrayList;
import java.util.List;

// A result that is set once, then runs its listeners.
public abstract class AbstractResult implements work.Completion {
    // Stands for a null value, so that a set null is told apart from no value.
    public static final Object NULL = new Object();
    /**
     * One shared instance whose lock serializes casValue for every result.
     */
    public static final Atomic ATOMIC = new Atomic();
    /**
     * Null means not set; a set null is stored as NULL.
     */
    public volatile Object value;
    public final List<Runnable> listeners = new ArrayList<>();

    /**
     * Runs every listener in order on the calling thread, each time it is called.
     */
    public static void complete(AbstractResult result) {
        for (Runnable listener : result.listeners) {
            listener.run();
        }
    }

    @Override
    public boolean isDone() {
        // NULL and Failure values both count as done.
        return value != null;
    }

    public static final class Atomic {
        // Sets the value only when it is still expect.
        public synchronized boolean casValue(AbstractResult result, Object expect, Object update) {
            // Compared by identity, not equals.
            if (result.value != expect) {
                return false;
            }
            result.value = update;
            return true;
        }
    }

    // A failure as the value, told apart from a value that happens to be an exception.
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
