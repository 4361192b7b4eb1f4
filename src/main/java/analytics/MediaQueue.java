/*
 * Holds the current media id untyped; the analytics collector casts it to MediaId.
 */
package analytics;

public final class MediaQueue {
    public Object currentId;
}
