/*
 * Links a sink listener to its owner object, fixed at construction.
 */
package audiosink;

public final class SinkListener {
    public final Object owner;

    public SinkListener(Object owner) {
        this.owner = owner;
    }
}
