/*
 * Observes a lifecycle and, on ON_CREATE only, copies the host activity's back-invoked dispatcher
 * into the shared holder; every other event is ignored.
 */
package observers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import activity.BackDispatcher;
import activity.LifecycleActivity;

// Gives the back dispatcher the host's back invoker dispatcher once the host is created.
public final class LifecycleCallback implements LifecycleEventObserver {
    private final BackDispatcher dispatcher;
    private final LifecycleActivity host;

    public LifecycleCallback(int unused, BackDispatcher dispatcher, LifecycleActivity host) {
        this.dispatcher = dispatcher;
        this.host = host;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            // Reads host rather than source, and each later ON_CREATE overwrites the stored
            // dispatcher.
            dispatcher.invoker = host.getOnBackInvokedDispatcher();
        }
    }
}
