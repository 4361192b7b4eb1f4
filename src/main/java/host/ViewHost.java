/*
 * Holds one hosted view, fixed at construction.
 */
package host;

public final class ViewHost {
    public final HostedView view;

    public ViewHost(HostedView view) {
        this.view = view;
    }
}
