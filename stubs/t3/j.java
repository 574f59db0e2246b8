package t3;

/**
 * Stand-in for the Firebase Sessions settings: local values {@link #a}, remote values {@link #b}
 * and the sampling rate, the local one first.
 */
public final class j {
    public final SessionSettings a;
    public final SessionSettings b;

    public j(SessionSettings local, SessionSettings remote) {
        this.a = local;
        this.b = remote;
    }

    /** Brings the settings up to date; these stand-ins hold their values already. */
    public void b() {
    }

    /** The sampling rate: the local one, else the remote one, else 1. */
    public double a() {
        Double rate = a.samplingRate;
        if (rate == null) {
            rate = b.samplingRate;
        }
        return rate == null ? 1.0 : rate;
    }
}
