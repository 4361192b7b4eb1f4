package analytics;

import media.MediaId;

// When an event happened, and for which media (null for none).
public final class EventTime {
    public final long realtimeMs;
    public final MediaId mediaId;

    public EventTime(long realtimeMs, MediaId mediaId) {
        this.realtimeMs = realtimeMs;
        this.mediaId = mediaId;
    }
}
