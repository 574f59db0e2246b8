package s3;

/**
 * Stand-in for the Crashlytics app-quality session store: the current session id {@link #j}, the
 * file store {@link #k} and the last stored app-quality session id {@link #l}.
 */
public final class SessionStore {
    public String j;
    public Object k;
    public String l;

    public SessionStore(S2.c_2 fileStore, String sessionId) {
        this.k = fileStore;
        this.j = sessionId;
    }
}
