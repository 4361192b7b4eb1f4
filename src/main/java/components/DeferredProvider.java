package components;

import inject.Provider;
import media.PendingHandler;

// A provider whose delegate is installed later, once.
public final class DeferredProvider {
    /**
     * Returns null, so a provider without its delegate yet gives null instead of throwing.
     */
    public static final Provider EMPTY = () -> null;
    /**
     * Starts as EMPTY, so delegate is not null before the real one is installed.
     */
    public Provider delegate = EMPTY;
    public PendingHandler pending;

    public DeferredProvider(PendingHandler pending) {
        this.pending = pending;
    }
}
