package com.google.firebase.sessions.settings;

/**
 * Stand-in for the Firebase Sessions settings: local values, remote values and the sampling rate,
 * the local one first.
 */
public final class SessionsSettings {
    public final SettingsProvider localOverrideSettings;
    public final SettingsProvider remoteSettings;

    public SessionsSettings(SettingsProvider localOverrideSettings, SettingsProvider remoteSettings) {
        this.localOverrideSettings = localOverrideSettings;
        this.remoteSettings = remoteSettings;
    }

    /** Brings the settings up to date; these stand-ins hold their values already. */
    public void updateSettings() {
    }

    /** The sampling rate: the local one, else the remote one, else 1. */
    public double getSamplingRate() {
        Double rate = localOverrideSettings.samplingRate;
        if (rate == null) {
            rate = remoteSettings.samplingRate;
        }
        return rate == null ? 1.0 : rate;
    }
}
