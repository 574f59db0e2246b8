package app.time;

/** Holds the default marker read when a duration is made; the value is not used. */
public final class DurationDefaults {
    public static int marker;
}
