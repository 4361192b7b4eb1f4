/*
 * An empty type for playback counters, with no fields.
 */
package engine;

public final class Counters {
}
