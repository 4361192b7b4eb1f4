/*
 * Throws ClassCastException naming the value's runtime class and the target type.
 */
package ktchecks;

public final class CastChecks {
    public static void throwCast(Object value, String type) {
        throw new ClassCastException(value.getClass().getName() + " cannot be cast to " + type);
    }
}
