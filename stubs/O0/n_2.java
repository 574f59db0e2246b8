package O0;

/** Stand-in for the Play Billing library's fixed results. */
public final class n_2 {
    public static final d_2 a = new d_2(0, "");
    public static final d_2 b = new d_2(3, "Billing service unavailable on device.");
    public static final d_2 c = new d_2(5, "Client is already in the process of connecting to billing service.");
    public static final d_2 d = new d_2(-2, "Current client doesn't support extra params for buy intent.");
    public static final d_2 e = new d_2(6, "An internal error occurred.");
    public static final d_2 f = new d_2(0, "");
    public static final d_2 g = new d_2(-1, "Service connection is disconnected.");
    public static final d_2 h = new d_2(-3, "Timeout communicating with service.");
    public static final d_2 i = new d_2(-2, "Current client doesn't support subscriptions.");
    public static final d_2 j = new d_2(-2, "Current client doesn't support multi-item purchases.");
    public static final d_2 k = new d_2(-2, "Current client doesn't support offer id token.");
    public static final d_2 l = new d_2(-2, "Current client doesn't support product details.");
    public static final d_2 n = new d_2(5, "Please provide a valid listener for purchases updates.");

    public static d_2 a(String debugMessage, int responseCode) {
        return new d_2(responseCode, debugMessage);
    }
}
