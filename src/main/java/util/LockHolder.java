package util;

// Holds a wake or Wi-Fi lock manager.
public final class LockHolder {
    /**
     * Dispatch kinds 23 and 25 release this manager's lock.
     */
    public final Object manager;

    public LockHolder(Object manager) {
        this.manager = manager;
    }
}
