package com.google.firebase.sessions.api;

import com.google.firebase.crashlytics.internal.common.CrashlyticsAppQualitySessionsStore;

/**
 * Stand-in for a Firebase Sessions subscriber, the Crashlytics one: it holds its app-quality
 * session store.
 */
public final class SessionSubscriber {
    public final CrashlyticsAppQualitySessionsStore appQualitySessionsStore;

    public SessionSubscriber(CrashlyticsAppQualitySessionsStore store) {
        this.appQualitySessionsStore = store;
    }

    /** The subscribers' names. */
    public enum Name {
        CRASHLYTICS
    }

    /** The details handed to a subscriber: the session id. */
    public static final class SessionDetails {
        public final String sessionId;

        public SessionDetails(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        public String toString() {
            return "SessionDetails(sessionId=" + sessionId + ")";
        }
    }
}
