package s3;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/** Stand-in for the Firebase Sessions registry of session subscribers (the SDK cannot be had here). */
public final class c_2 {
    public static final c_2 a = new c_2();

    private final Map<d_2, SessionSubscriber> subscribers = new EnumMap<>(d_2.class);

    public synchronized void register(d_2 name, SessionSubscriber subscriber) {
        subscribers.put(name, subscriber);
    }

    /** The registered subscribers by name. */
    public synchronized Map<d_2, SessionSubscriber> b() {
        return Collections.unmodifiableMap(new EnumMap<>(subscribers));
    }
}
