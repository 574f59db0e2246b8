package app.billing;

/** Cast of a legacy SKU-details entry of a billing flow; the app never adds one, so only null passes. */
public final class SkuDetailsCast {
    public static void check(Object entry) {
        if (entry != null) {
            throw new ClassCastException(entry.getClass().getName() + " is not a SKU-details entry");
        }
    }
}
