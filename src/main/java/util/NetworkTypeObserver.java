package util;

import java.util.concurrent.Executor;

// Keeps the current network type; its detection runs on the executor.
public final class NetworkTypeObserver {
    public final Executor executor;
    /**
     * Read and written under the same lock, so executor writes are seen by readers.
     */
    private int networkType;

    public NetworkTypeObserver(Executor executor) {
        this.executor = executor;
    }

    public synchronized void updateNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public synchronized int currentNetworkType() {
        return networkType;
    }
}
