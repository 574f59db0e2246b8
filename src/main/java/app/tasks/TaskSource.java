package app.tasks;

/** The side that completes a {@link TaskImpl}. A task completes only once. */
public final class TaskSource {
    public final TaskImpl task = new TaskImpl();

    public void setResult(Object result) {
        synchronized (task.lock) {
            if (task.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            task.complete = true;
            task.result = result;
        }
        task.notifyIfComplete();
    }

    public void setException(Exception exception) {
        synchronized (task.lock) {
            if (task.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            task.complete = true;
            task.exception = exception;
        }
        task.notifyIfComplete();
    }
}
