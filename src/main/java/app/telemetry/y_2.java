package app.telemetry;

/** The names of the app's telemetry data stores. */
public final class y_2 {
    public static final String[] a = {"telemetry_user_id"};
}
