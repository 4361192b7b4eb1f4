/*
 * An empty type for audio configuration, with no fields.
 */
package engine;

public final class AudioConfig {
}
