package Y;

/** Stand-in for a DataStore: keeps one value and applies updates to it. */
public final class DataStore {
    public Object data;

    /** Applies the update and returns the new data. */
    public synchronized Object b(f_2 update) {
        data = update.apply(data);
        return data;
    }
}
