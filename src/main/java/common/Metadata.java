/*
 * An empty type that stands for player metadata; it has no fields.
 */
package common;

public final class Metadata {
}
