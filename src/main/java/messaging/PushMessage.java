/*
 * Wraps a push message's Bundle and builds its data map on the first getData call, then returns
 * that same map on later calls.
 */
package messaging;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import java.util.Map;

/** A received push message; its data are the sender's entries, without the transport's own keys. */
public final class PushMessage {
    public final Bundle bundle;
    public Map<String, String> data;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        if (data == null) {
            ArrayMap<String, String> map = new ArrayMap<>();
            // A null bundle yields an empty map, never null.
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    // Keeps only String values and drops transport keys, so entries such as
                    // "google.sent_time" or "from" never reach the sender's data.
                    if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                            && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                        map.put(key, (String) value);
                    }
                }
            }
            data = map;
        }
        return data;
    }
}
