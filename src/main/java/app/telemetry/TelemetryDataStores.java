/*
 * Hands out one DataStore per key of the form "<package>/<name>", creating it on first request and
 * caching it in a map for the singleton's lifetime.
 */
package app.telemetry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import datastore.DataStore;

/** Gives the app's telemetry data stores, one per application and name. */
public final class TelemetryDataStores {
    public static final TelemetryDataStores INSTANCE = new TelemetryDataStores();

    private final Map<String, DataStore> stores = new HashMap<>();

    /**
     * Synchronized so that two threads asking for the same key at once share one store.
     */
    public synchronized DataStore get(Context context, String name) {
        String key = context.getApplicationContext().getPackageName() + "/" + name;
        DataStore store = stores.get(key);
        if (store == null) {
            store = new DataStore();
            stores.put(key, store);
        }
        return store;
    }
}
