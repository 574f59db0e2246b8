package app.tasks;

import java.util.concurrent.ConcurrentLinkedQueue;

/** A result that arrives later: its listeners are told once it has a value or a failure. */
public final class TaskImpl {
    public final Object lock = new Object();
    public final ConcurrentLinkedQueue<ListenerEntry> listeners = new ConcurrentLinkedQueue<>();
    public boolean complete;
    public Object result;
    public Exception exception;

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** Hands the task to every waiting listener once it is complete; each listener is told once. */
    public void notifyIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        ListenerEntry entry;
        while ((entry = listeners.poll()) != null) {
            entry.dispatch(this);
        }
    }
}
