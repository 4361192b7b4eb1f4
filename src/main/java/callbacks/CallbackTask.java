package callbacks;

import android.util.Log;

import java.util.List;

import util.Logs;
import util.ValueConsumer;

// Kind 16 runs a job runner's job; kind 18 reports a failed reference removal.
public final class CallbackTask implements Runnable, ValueConsumer {
    public final int kind;
    public final Object target;

    public CallbackTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Treats target as a JobRunner whatever the kind, and runs its job on this thread.
     */
    @Override
    public void run() {
        ((jobs.JobRunner) target).job.run();
    }

    // An error reply is a list of more than one element; a success is left alone.
    @Override
    public void accept(Object reply) {
        if (reply instanceof List && ((List) reply).size() > 1) {
            // Only logs; nothing is thrown and the reply is not passed on.
            Log.e(Logs.TAG, "Removing the strong reference failed for identifier "
                    + ((webview.ReferenceRemoval) target).identifier);
        }
    }
}
