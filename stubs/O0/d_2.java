package O0;

/** Stand-in for the Play Billing library's result: response code {@link #a} and debug message {@link #b}. */
public final class d_2 {
    public final int a;
    public final String b;

    public d_2(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }
}
