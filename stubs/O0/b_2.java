package O0;

/** Stand-in for the Play Billing library's product parameters of a purchase: details {@link #a}, offer token {@link #b}. */
public final class b_2 {
    public final g a;
    public final String b;

    public b_2(J0.c_2 builder) {
        this.a = (g) builder.k;
        this.b = (String) builder.l;
    }
}
