/*
 * Supplies an object on demand through a single get method.
 */
package inject;

public interface Provider {
    Object get();
}
