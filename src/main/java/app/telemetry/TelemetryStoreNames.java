package app.telemetry;

/** The names of the app's telemetry data stores. */
public final class TelemetryStoreNames {
    public static final String[] NAMES = {"telemetry_user_id"};
}
