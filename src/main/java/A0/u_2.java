package A0;

/** Cast of a legacy SKU-details entry of a billing flow; the app never adds one, so only null passes. */
public final class u_2 {
    public static void r(Object entry) {
        if (entry != null) {
            throw new ClassCastException(entry.getClass().getName() + " is not a SKU-details entry");
        }
    }
}
