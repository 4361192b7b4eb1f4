/*
 * Takes one whole batch as an untyped ArrayList per delivery.
 */
package batch;

import java.util.ArrayList;

public interface BatchSink {
    void deliver(ArrayList batch);
}
