/*
 * Completes its TaskImpl with either a result or a failure, then hands it to the task's waiting
 * listeners.
 */
package app.tasks;

/** The side that completes a {@link TaskImpl}. A task completes only once. */
public final class TaskSource {
    public final TaskImpl task = new TaskImpl();

    public void setResult(Object result) {
        complete(result, null);
    }

    public void setException(Exception exception) {
        complete(null, exception);
    }

    private void complete(Object result, Exception exception) {
        synchronized (task.lock) {
            if (task.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            task.complete = true;
            task.result = result;
            task.exception = exception;
        }
        // Runs outside the lock, so listeners are dispatched without holding it; a second
        // completion throws before reaching here.
        task.notifyIfComplete();
    }
}
