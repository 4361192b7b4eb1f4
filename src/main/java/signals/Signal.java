/*
 * An empty class with no state; tests pass an instance as a plain argument.
 */
package signals;

public final class Signal {
}
