package analytics;

import android.os.SystemClock;
import android.util.SparseArray;

import media.ListenerGroup;

// Sends analytics events to its listeners and keeps the time of the last event of each flag.
public class EventCollector {
    public final ListenerGroup listeners = new ListenerGroup();
    public final SparseArray<EventTime> eventTimes = new SparseArray<>();

    public EventTime eventTime() {
        // An event time with no media.
        return new EventTime(SystemClock.elapsedRealtime(), null);
    }

    public void sendEvent(EventTime eventTime, int flag, Object event) {
        // The time is recorded even when the listener group is already released.
        eventTimes.put(flag, eventTime);
        listeners.sendEvent(flag, event);
    }
}
