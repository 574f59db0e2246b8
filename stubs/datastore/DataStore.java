package datastore;

/**
 * Stand-in for a typed DataStore: keeps one value and applies updates to it. (The real library
 * would need a serializer for the telemetry data and a coroutine scope.)
 */
public final class DataStore {
    public Object data;

    /** Applies the update and returns the new data. */
    public synchronized Object updateData(DataUpdate update) {
        data = update.apply(data);
        return data;
    }
}
