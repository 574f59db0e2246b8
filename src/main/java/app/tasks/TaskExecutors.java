package app.tasks;

import app.executors.DefaultExecutor;

/** Executors that task listeners run on. */
public final class TaskExecutors {
    /** Runs listeners on the main thread. */
    public static final DefaultExecutor defaultExecutor = new DefaultExecutor();

    private TaskExecutors() {
    }
}
