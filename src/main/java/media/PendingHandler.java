package media;

// Waits for a deferred provider's delegate.
public interface PendingHandler {
    void handle(inject.Provider delegate);
}
