package I1;

/**
 * Stand-in for the Play Store's install-referrer service, which cannot be had here. It answers
 * with the referrer a test gives it ({@link #setReferrer}) or a run gives it (system property
 * {@code install.referrer}); with none given, the service is unavailable.
 */
public final class ReferrerService {
    private static String referrer = System.getProperty("install.referrer");

    private ReferrerService() {
    }

    /** Sets the referrer the service answers with; null makes the service unavailable. */
    public static synchronized void setReferrer(String value) {
        referrer = value;
    }

    /** The referrer, or null when the service is unavailable. */
    public static synchronized String getReferrer() {
        return referrer;
    }
}
