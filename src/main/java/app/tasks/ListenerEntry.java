package app.tasks;

import java.util.concurrent.Executor;

/** A listener waiting on a task, with the executor it is told on. */
public final class ListenerEntry {
    public final Executor executor;
    public final CompletionListener listener;

    public ListenerEntry(Executor executor, CompletionListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void dispatch(TaskImpl task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
