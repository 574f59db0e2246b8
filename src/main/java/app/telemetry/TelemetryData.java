package app.telemetry;

/** The telemetry data kept for the app: the user id and the session id. */
public final class TelemetryData {
    public final String userId;
    public final String sessionId;

    public TelemetryData(String userId, String sessionId) {
        this.userId = userId;
        this.sessionId = sessionId;
    }
}
