/*
 * Wraps the frame listener that TaskRunner kind 3 calls.
 */
package video;

public final class FrameNotifier {
    public final FrameListener listener;

    public FrameNotifier(FrameListener listener) {
        this.listener = listener;
    }
}
