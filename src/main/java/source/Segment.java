/*
 * An empty value type that tests pass through DispatchRunnable to a segment handler.
 */
package source;

public final class Segment {
}
