/*
 * Notified through FrameNotifier when TaskRunner kind 3 runs.
 */
package video;

public interface FrameListener {
    void onFrameAvailable();
}
