/*
 * A view that reports whether it is attached and can be refreshed.
 */
package host;

public interface HostedView {
    boolean isAttached();

    void refresh();
}
