/*
 * Stamps events with elapsed realtime and the queue's current media (currentId must be null or a
 * MediaId, else the cast throws), then records each stamp under its flag before forwarding the
 * event to the listeners.
 */
package analytics;

import android.os.SystemClock;

import media.MediaId;

// An event collector that knows the current media of its queue.
public final class AnalyticsCollector extends EventCollector {
    public final MediaQueue queue = new MediaQueue();

    public EventTime eventTimeFor(MediaId mediaId) {
        return new EventTime(SystemClock.elapsedRealtime(), mediaId);
    }

    public EventTime currentEventTime() {
        return eventTimeFor((MediaId) queue.currentId);
    }

    public void send(EventTime eventTime, int flag, Object event) {
        sendEvent(eventTime, flag, event);
    }
}
