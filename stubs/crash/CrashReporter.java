package crash;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Crashlytics crash reporter, which cannot be had here: it keeps the exceptions it
 * is given and sends nothing.
 */
public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public final List<Throwable> recorded = new ArrayList<>();
    public boolean started;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /** Called once at the app's start. */
    public synchronized void start() {
        started = true;
    }

    public synchronized void recordException(Throwable throwable) {
        recorded.add(throwable);
    }
}
