/*
 * Holds one mutable flag telling whether the sink owner needs a reset.
 */
package audiosink;

public final class SinkOwner {
    public boolean needsReset;
}
