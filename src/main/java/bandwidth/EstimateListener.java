/*
 * Receives each bandwidth estimate with its elapsed milliseconds and byte count.
 */
package bandwidth;

public interface EstimateListener {
    void onEstimate(int elapsedMs, long bytes, long bitrate);
}
