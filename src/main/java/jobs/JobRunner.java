package jobs;

// A job and the executor it runs on.
public final class JobRunner {
    public final Object executor;
    public final Runnable job;

    public JobRunner(Object executor, Runnable job) {
        this.executor = executor;
        this.job = job;
    }
}
