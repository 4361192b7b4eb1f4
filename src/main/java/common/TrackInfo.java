/*
 * An empty type standing for track information, with no fields.
 */
package common;

public final class TrackInfo {
}
