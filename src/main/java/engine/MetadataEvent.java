/*
 * Wraps one metadata instance as an event, fixed at construction.
 */
package engine;

import common.Metadata;

public final class MetadataEvent {
    public final Metadata metadata;

    public MetadataEvent(Metadata metadata) {
        this.metadata = metadata;
    }
}
