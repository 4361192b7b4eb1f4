/*
 * An empty final type with no fields or methods.
 */
package deferred;

public final class DeferredTarget {
}
