/*
 * Holds the state of a network bitrate estimate: network type and country, running byte and time
 * totals, the sample in progress and its percentile window. initialBitrate picks a starting
 * estimate from a per-type table, and notifyEstimate hands each estimate, with the bytes and time
 * behind it, straight to the listener.
 */
package bandwidth;

import android.content.Context;

import java.time.Clock;
import java.util.HashMap;

// Estimates the bitrate of the current network from its samples.
public final class BandwidthEstimator {
    public int networkType;
    public final boolean resetOnNetworkChange;
    public String countryCode;
    public final Context context;
    public long bitrateEstimate;
    public final Clock clock = Clock.systemUTC();
    public int activeTransfers;
    public long sampleStartMs;
    public long sampleBytes;
    public long totalBytes;
    public long totalElapsedMs;
    public final SlidingPercentile percentile = new SlidingPercentile();
    // Initial bitrate by network type; type 0 holds the default.
    public final HashMap<Integer, Long> initialBitrates = new HashMap<>();
    public final EstimateListener listener;

    public BandwidthEstimator(Context context, boolean resetOnNetworkChange, EstimateListener listener) {
        this.context = context;
        this.resetOnNetworkChange = resetOnNetworkChange;
        this.listener = listener;
    }

    /**
     * Falls back from the type's entry to the type-0 default, then to 1,000,000: with {0: 500000},
     * type 4 gives 500000; with an empty map every type gives 1000000.
     */
    public long initialBitrate(int networkType) {
        Long bitrate = initialBitrates.get(networkType);
        if (bitrate == null) {
            bitrate = initialBitrates.get(0);
        }
        return bitrate == null ? 1000000L : bitrate;
    }

    public void notifyEstimate(int elapsedMs, long bytes, long bitrate) {
        listener.onEstimate(elapsedMs, bytes, bitrate);
    }
}
