/*
 * Receives display info updates from the platform. It writes the derived type into the shared
 * observer through the observer's synchronized setter, so readers on other threads see the latest
 * value.
 */
package util;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

// Reports 10 (5G NSA) for the NR non-standalone display overrides, and 5 (LTE) otherwise.
public final class TelephonyListener extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    private final NetworkTypeObserver observer;

    public TelephonyListener(NetworkTypeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
        int type = displayInfo.getOverrideNetworkType();
        boolean nsa = type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE
                || type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
        // Each callback overwrites the previous type, so the most recent display info decides the
        // value.
        observer.updateNetworkType(nsa ? 10 : 5);
    }
}
