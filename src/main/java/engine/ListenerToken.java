/*
 * An empty final type with no fields; instances differ only by identity.
 */
package engine;

public final class ListenerToken {
}
