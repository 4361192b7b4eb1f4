/*
 * Holds the log tag string that callers share.
 */
package util;

public final class Logs {
    public static final String TAG = "Dispatch";
}
