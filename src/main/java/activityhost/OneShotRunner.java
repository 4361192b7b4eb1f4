package activityhost;

// Holds a runnable that runs once.
public final class OneShotRunner {
    public Runnable pending;
}
