package app.time;

/** Holds the marker read when a duration is made; the value is not used. */
public final class DurationHolder {
    public static int marker;
}
