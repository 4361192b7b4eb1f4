/*
 * Keeps a connectivity manager object, untyped, fixed at construction.
 */
package connectivity;

public final class ConnectivityChecker {
    public final Object connectivityManager;

    public ConnectivityChecker(Object connectivityManager) {
        this.connectivityManager = connectivityManager;
    }
}
