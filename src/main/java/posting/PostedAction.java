package posting;

import android.app.Application;

import recreation.RecreationCallbacks;

// Kind 20 gives the callbacks (first) their token (second); kind 21 unregisters the callbacks
// (second) from the application (first).
public final class PostedAction implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The boolean is ignored.
     */
    public PostedAction(int kind, Object first, Object second, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Any other kind does nothing; a wrong type for first or second throws ClassCastException.
        if (kind == 20) {
            ((RecreationCallbacks) first).token = second;
        } else if (kind == 21) {
            ((Application) first).unregisterActivityLifecycleCallbacks((RecreationCallbacks) second);
        }
    }
}
