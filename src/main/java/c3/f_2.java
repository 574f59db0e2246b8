package c3;

import Z2.b_2;

/** The field descriptors of a map entry: its key {@link #g} and its value {@link #h}. */
public final class f_2 {
    public static final b_2 g = new b_2("key");
    public static final b_2 h = new b_2("value");
}
