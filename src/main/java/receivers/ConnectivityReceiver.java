package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dispatch.DispatchRunnable;
import util.NetworkTypeObserver;

// Makes its network type observer (the owner) detect the type again on a connectivity change.
public final class ConnectivityReceiver extends BroadcastReceiver {
    public final Object owner;

    /**
     * The int is ignored; owner must be a NetworkTypeObserver, or onReceive fails on the cast.
     */
    public ConnectivityReceiver(int unused, Object owner) {
        this.owner = owner;
    }

    /**
     * Detection runs on the owner's executor.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((NetworkTypeObserver) owner).executor.execute(new DispatchRunnable(22, this, context));
    }
}
