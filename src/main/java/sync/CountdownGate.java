/*
 * Countdown state with a separate lock object. release counts the single-count latch from one to
 * zero, which opens it for every waiter; any later release does nothing.
 */
package sync;

import java.util.concurrent.CountDownLatch;

// Opens once its count reaches zero.
public final class CountdownGate {
    public final Object lock = new Object();
    public boolean cancelled;
    public long remaining;
    public Exception failure;
    public final CountDownLatch opened = new CountDownLatch(1);

    public CountdownGate(long count) {
        this.remaining = count;
    }

    public void release() {
        opened.countDown();
    }
}
