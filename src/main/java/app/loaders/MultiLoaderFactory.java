package app.loaders;

import java.util.ArrayList;
import java.util.List;

/** The registry of loader factories by model and data class; builds the loader for a pair. */
public final class MultiLoaderFactory {
    private final List<Object[]> entries = new ArrayList<>();

    public synchronized void append(Class modelClass, Class dataClass, LoaderFactory factory) {
        entries.add(new Object[] {modelClass, dataClass, factory});
    }

    /** The loader of the first factory registered for a model and data class that fit. */
    public synchronized ModelLoader build(Class modelClass, Class dataClass) {
        for (Object[] entry : entries) {
            if (((Class) entry[0]).isAssignableFrom(modelClass) && dataClass.isAssignableFrom((Class) entry[1])) {
                return ((LoaderFactory) entry[2]).build(this);
            }
        }
        throw new IllegalArgumentException("No loader for " + modelClass.getName() + " to " + dataClass.getName());
    }
}
