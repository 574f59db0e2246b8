package app.numbers;

import app.time.DurationUnit;

/** Number helpers: clamping and converting between duration units. */
public final class NumberUtils {
    /** The value limited to min..max. */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }

    /** The value in the source unit converted to the target unit; overflow saturates. */
    public static long convert(long value, DurationUnit source, DurationUnit target) {
        return target.timeUnit.convert(value, source.timeUnit);
    }
}
