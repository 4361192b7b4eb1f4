package connectivity;

import channels.EventStream;

// Reports the active network's kinds to an event stream.
public final class NetworkCallbackHandler {
    public final EventStream events;
    public final ConnectivityChecker checker;

    public NetworkCallbackHandler(EventStream events, ConnectivityChecker checker) {
        this.events = events;
        this.checker = checker;
    }
}
