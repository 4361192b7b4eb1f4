/*
 * Reports an operation's outcome as either a result or an exception.
 */
package channel;

public interface ResultCallback {
    void success(Object result);

    void error(Exception exception);
}
