package app.telemetry;

/** The telemetry data kept for the app: the user id and the session id. */
public final class C_2 {
    public final String userId;
    public final String sessionId;

    public C_2(String userId, String sessionId) {
        this.userId = userId;
        this.sessionId = sessionId;
    }
}
