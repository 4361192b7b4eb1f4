/*
 * An empty final type with no fields; instances differ only by identity.
 */
package media;

public final class MediaId {
}
