/*
 * Holds the sink that batches are delivered to, fixed at construction.
 */
package batch;

public final class BatchSender {
    public final BatchSink sink;

    public BatchSender(BatchSink sink) {
        this.sink = sink;
    }
}
