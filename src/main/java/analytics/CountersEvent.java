/*
 * Pairs a set of playback counters with the time and media stamp they belong to.
 */
package analytics;

import engine.Counters;

public final class CountersEvent {
    public final EventTime eventTime;
    public final Counters counters;

    public CountersEvent(EventTime eventTime, Counters counters) {
        this.eventTime = eventTime;
        this.counters = counters;
    }
}
