/*
 * Accepts events one at a time through emit, as untyped objects.
 */
package channels;

public interface EventStream {
    void emit(Object event);
}
