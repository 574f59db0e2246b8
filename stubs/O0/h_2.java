package O0;

/** Stand-in for the Play Billing library's product of a details query: id {@link #a}, type {@link #b}. */
public final class h_2 {
    public final String a;
    public final String b;

    public h_2(app.startup.ProductQueryOrReferrerListener params) {
        this.a = params.productId;
        this.b = params.productType;
    }
}
