package webview;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

import app.dispatch.TaskRunner;
import pigeon.ApiRegistrar;

// The instances shared with the host, by identifier; collected ones are cleaned up periodically.
public final class InstanceManager {
    /**
     * Once true, the cleanup task stops rescheduling itself.
     */
    public boolean closed;
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    // Reference to identifier.
    public final Map referenceIds = new HashMap();
    /**
     * Identifier to instance; emptied with the other two maps once the reference is collected.
     */
    public final Map strongInstances = new HashMap();
    // Identifier to InstanceReference.
    public final Map weakInstances = new HashMap();
    public final ApiRegistrar registrar;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable cleanupTask = new TaskRunner(18, this);
    public final long cleanupIntervalMs = 3000;

    public InstanceManager(ApiRegistrar registrar) {
        this.registrar = registrar;
        // Cleanup starts at construction and repeats every interval until closed.
        handler.postDelayed(cleanupTask, cleanupIntervalMs);
    }

    // Whether a weak reference still holds that very instance.
    public boolean containsInstance(Object instance) {
        // Linear in the number of instances; compares by identity, not equals.
        for (Object reference : weakInstances.values()) {
            if (((InstanceReference) reference).get() == instance) {
                return true;
            }
        }
        return false;
    }
}
