package O0;

/** Stand-in for the Play Billing library's connection listener. */
public interface BillingClientStateListener {
    /** Called with the result of the connection setup. */
    void D(d_2 result);
}
