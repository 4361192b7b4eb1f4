package activity;

import android.window.OnBackInvokedDispatcher;

// Holds the back invoker dispatcher of an activity once it is created.
public final class BackDispatcher {
    /**
     * Null until a LifecycleCallback sees its host's ON_CREATE.
     */
    public OnBackInvokedDispatcher invoker;
}
