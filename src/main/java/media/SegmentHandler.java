/*
 * Receives media segments one at a time through onSegment.
 */
package media;

import source.Segment;

public interface SegmentHandler {
    void onSegment(Segment segment);
}
