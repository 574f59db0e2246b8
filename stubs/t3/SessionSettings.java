package t3;

/** Stand-in for one source of Firebase Sessions settings; null means not set. */
public final class SessionSettings {
    public final Boolean sessionsEnabled;
    public final Double samplingRate;

    public SessionSettings(Boolean sessionsEnabled, Double samplingRate) {
        this.sessionsEnabled = sessionsEnabled;
        this.samplingRate = samplingRate;
    }

    /** Whether sessions are enabled, or null when not set. */
    public Boolean b() {
        return sessionsEnabled;
    }
}
