package datastore;

import kotlin.coroutines.Continuation;

/** Stand-in for a DataStore update: it replaces the stored data with {@link #data}. */
public final class DataUpdate {
    public final Object data;
    public final Continuation<?> continuation;

    public DataUpdate(Object data, Continuation<?> continuation) {
        this.data = data;
        this.continuation = continuation;
    }

    public Object apply(Object current) {
        return data;
    }
}
