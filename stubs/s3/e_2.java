package s3;

/** Stand-in for the Firebase Sessions details handed to a subscriber: the session id. */
public final class e_2 {
    public final String sessionId;

    public e_2(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "SessionDetails(sessionId=" + sessionId + ")";
    }
}
