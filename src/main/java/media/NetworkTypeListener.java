package media;

import java.lang.ref.WeakReference;

import util.NetworkTypeObserver;

// Refreshes a bandwidth meter (held weakly) when the network type changes.
public final class NetworkTypeListener {
    /**
     * get() returns null once the meter has been collected.
     */
    public final WeakReference meterRef;
    public final NetworkTypeObserver monitor;

    public NetworkTypeListener(WeakReference meterRef, NetworkTypeObserver monitor) {
        this.meterRef = meterRef;
        this.monitor = monitor;
    }
}
