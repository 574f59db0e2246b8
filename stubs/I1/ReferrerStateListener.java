package I1;

/** Stand-in for the install-referrer library's state listener: told how setting up the connection went. */
public interface ReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);
}
