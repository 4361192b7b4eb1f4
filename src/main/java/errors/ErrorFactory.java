/*
 * Joins code, message and details into one RuntimeException message, as "c: m d".
 */
package errors;

public final class ErrorFactory {
    public static RuntimeException create(String code, String message, String details) {
        return new RuntimeException(code + ": " + message + " " + details);
    }
}
