/*
 * Groups the player's shared state: a list of outputs, the latest metadata and track info, its own
 * listener group, and the analytics collector passed in. Metadata and trackInfo start out null.
 */
package engine;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsCollector;
import common.Metadata;
import common.TrackInfo;
import media.ListenerGroup;

// The player's state, its listeners and its analytics.
public final class PlayerCore {
    public final List outputs = new ArrayList();
    public Metadata metadata;
    public final ListenerGroup listeners = new ListenerGroup();
    public TrackInfo trackInfo;
    public final AnalyticsCollector collector;

    public PlayerCore(AnalyticsCollector collector) {
        this.collector = collector;
    }
}
