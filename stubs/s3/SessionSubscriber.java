package s3;

/** Stand-in for the Crashlytics session subscriber: holds its session store {@link #b}. */
public final class SessionSubscriber {
    public final SessionStore b;

    public SessionSubscriber(SessionStore store) {
        this.b = store;
    }
}
