/*
 * Holds the event collector that playback analytics go to.
 */
package playback;

import analytics.EventCollector;

public final class PlaybackEngine {
    public final EventCollector analytics;

    public PlaybackEngine(EventCollector analytics) {
        this.analytics = analytics;
    }
}
