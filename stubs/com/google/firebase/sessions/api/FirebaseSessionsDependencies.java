package com.google.firebase.sessions.api;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/** Stand-in for the Firebase Sessions registry of session subscribers (the SDK cannot be had here). */
public final class FirebaseSessionsDependencies {
    public static final FirebaseSessionsDependencies INSTANCE = new FirebaseSessionsDependencies();

    private final Map<SessionSubscriber.Name, SessionSubscriber> subscribers = new EnumMap<>(SessionSubscriber.Name.class);

    public synchronized void register(SessionSubscriber.Name name, SessionSubscriber subscriber) {
        subscribers.put(name, subscriber);
    }

    public synchronized Map<SessionSubscriber.Name, SessionSubscriber> getRegisteredSubscribers() {
        return Collections.unmodifiableMap(new EnumMap<>(subscribers));
    }
}
