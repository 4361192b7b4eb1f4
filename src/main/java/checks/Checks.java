/*
 * Throws NullPointerException naming the parameter when a required value is null; otherwise
 * returns quietly.
 */
package checks;

public final class Checks {
    public static void requireParam(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
