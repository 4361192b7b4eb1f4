/*
 * Keeps a choreographer and a timestamp. Each onVsync overwrites vsyncTimeNs, so the value reads 0
 * until the first frame callback arrives.
 */
package video;

import android.view.Choreographer;

// Keeps the time of the last vsync frame.
public final class VsyncObserver implements Choreographer.VsyncCallback {
    public final Choreographer choreographer;
    public long vsyncTimeNs;

    public VsyncObserver(Choreographer choreographer) {
        this.choreographer = choreographer;
    }

    @Override
    public void onVsync(Choreographer.FrameData frameData) {
        vsyncTimeNs = frameData.getFrameTimeNanos();
    }
}
