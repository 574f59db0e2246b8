package app.telemetry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import Y.DataStore;

/** Gives the app's telemetry data stores, one per application and name. */
public final class E_2 {
    public static final E_2 f = new E_2();

    private final Map<String, DataStore> stores = new HashMap<>();

    public synchronized DataStore a(Context context, String name) {
        String key = context.getApplicationContext().getPackageName() + "/" + name;
        DataStore store = stores.get(key);
        if (store == null) {
            store = new DataStore();
            stores.put(key, store);
        }
        return store;
    }
}
