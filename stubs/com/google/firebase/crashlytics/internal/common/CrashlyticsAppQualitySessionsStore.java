package com.google.firebase.crashlytics.internal.common;

import com.google.firebase.crashlytics.internal.persistence.FileStore;

/**
 * Stand-in for the Crashlytics app-quality session store: the current session id, the file store
 * and the last stored app-quality session id.
 */
public final class CrashlyticsAppQualitySessionsStore {
    public String sessionId;
    public Object fileStore;
    public String appQualitySessionId;

    public CrashlyticsAppQualitySessionsStore(FileStore fileStore, String sessionId) {
        this.fileStore = fileStore;
        this.sessionId = sessionId;
    }
}
