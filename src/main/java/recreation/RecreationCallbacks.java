/*
 * Tracks one activity by identity. Only onActivityDestroyed does anything: it compares with == and
 * clears the field, so later readers see null once that instance is gone. Nothing in this class
 * writes token.
 */
package recreation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// Watches the activity being recreated, and forgets it once it is destroyed.
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public Activity activity;
    public Object token;

    public RecreationCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // This is an identity check, so destroying any other activity leaves the reference intact.
        if (destroyed == activity) {
            activity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
