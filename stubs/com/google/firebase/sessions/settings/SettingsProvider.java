package com.google.firebase.sessions.settings;

/** Stand-in for one source of Firebase Sessions settings; null means not set. */
public final class SettingsProvider {
    public final Boolean sessionsEnabled;
    public final Double samplingRate;

    public SettingsProvider(Boolean sessionsEnabled, Double samplingRate) {
        this.sessionsEnabled = sessionsEnabled;
        this.samplingRate = samplingRate;
    }

    /** Whether sessions are enabled, or null when not set. */
    public Boolean getSessionEnabled() {
        return sessionsEnabled;
    }
}
