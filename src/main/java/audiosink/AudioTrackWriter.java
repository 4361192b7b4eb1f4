/*
 * Pairs a sink listener with a mutable pending duration counter.
 */
package audiosink;

public final class AudioTrackWriter {
    public long pendingDurationUs;
    public final SinkListener listener;

    public AudioTrackWriter(SinkListener listener) {
        this.listener = listener;
    }
}
