/*
 * A mutable count of pending frames; TaskRunner kind 4 lowers it by one.
 */
package video;

public final class FrameCounter {
    public int pendingFrames;
}
