package O0;

/**
 * Stand-in for the Play Billing library's log event: a failure carries its reason code and
 * result, a success only its operation (2 purchase flow, 6 connection, 7 product query).
 */
public final class l_2 {
    public final int reason;
    public final int operation;
    public final d_2 result;

    private l_2(int reason, int operation, d_2 result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    /** A failure. */
    public static l_2 a(int reason, int operation, d_2 result) {
        return new l_2(reason, operation, result);
    }

    /** A success. */
    public static l_2 b(int operation) {
        return new l_2(0, operation, n_2.a);
    }
}
