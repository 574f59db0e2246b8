package app.actions;

import android.content.Context;

import app.components.ComponentContainer;
import app.components.ComponentFactory;
import app.extract.ValueExtractor;
import app.model.StringPair;
import app.tasks.CompletionListener;
import app.tasks.TaskImpl;

import kotlin.jvm.functions.Function1;

import net.brimelin.common.MyFirebaseMessagingService;

/** Task piece holding two values; {@link #kind} picks the branch. */
public final class PairTask implements CompletionListener, ComponentFactory {
    public final Object first;
    public final int kind;
    public final Object second;

    public PairTask(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public void onComplete(TaskImpl task) {
        switch (kind) {
            case 6: {
                // The token fetch has finished: a failure is logged and the callback is not called.
                if (!task.isSuccessful()) {
                    Exception exception = task.getException();
                    if (exception != null) {
                        exception.printStackTrace();
                    }
                    return;
                }
                Context context = (Context) first;
                String token = (String) task.getResult();
                MyFirebaseMessagingService.saveToken(context, token);
                ((Function1) second).invoke(token);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        switch (kind) {
            case 9:
                // The library name with the version read from the container's Context.
                return new StringPair((String) first, ((ValueExtractor) second).extract(container.get(Context.class)));
            default:
                return null;
        }
    }
}
