/*
 * Receives new player metadata through a single callback.
 */
package player;

import common.Metadata;

public interface MetadataListener {
    void onMetadata(Metadata metadata);
}
