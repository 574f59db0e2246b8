package app.actions;

import app.tasks.TaskSource;

import com.google.firebase.messaging.FirebaseMessaging;

/** Work run on an executor; {@link #kind} picks the branch. */
public final class ExecutorTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object target;

    public ExecutorTask(Object owner, int kind, Object target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20: {
                // Gets the FCM token and completes the task with it, or with the failure.
                TaskSource source = (TaskSource) target;
                try {
                    source.setResult(((FirebaseMessaging) owner).blockingGetToken());
                } catch (Exception e) {
                    source.setException(e);
                }
                return;
            }
            default:
                return;
        }
    }
}
