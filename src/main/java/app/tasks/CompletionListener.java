package app.tasks;

/** Told once a {@link TaskImpl} has finished, successfully or not. */
public interface CompletionListener {
    void onComplete(TaskImpl task);
}
