/*
 * An immutable pair of a messaging object and its flag. The tests show a sync is requested only
 * when the flag is true.
 */
package runtime;

// Whether messaging starts on its own.
public final class AutoInitState {
    public final Object messaging;
    private final boolean enabled;

    public AutoInitState(Object messaging, boolean enabled) {
        this.messaging = messaging;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
