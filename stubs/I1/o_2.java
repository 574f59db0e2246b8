package I1;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the install-referrer client: connects to {@link ReferrerService} and reports the
 * result to its listener on the main thread, as the bound service would.
 */
public final class o_2 {
    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 1;

    public final Context context;
    private Bundle referrerBundle;
    private boolean connected;

    public o_2(Context context) {
        this.context = context;
    }

    /** Starts the connection; the listener hears {@link #OK} or {@link #SERVICE_UNAVAILABLE}. */
    public void d(ReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String referrer = ReferrerService.getReferrer();
            if (referrer == null) {
                listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("install_referrer", referrer);
            synchronized (this) {
                referrerBundle = bundle;
                connected = true;
            }
            listener.onInstallReferrerSetupFinished(OK);
        });
    }

    /** The details the service gave; only while connected. */
    public synchronized P0.b_2 getInstallReferrer() {
        if (!connected) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        return new P0.b_2(referrerBundle);
    }

    public synchronized void endConnection() {
        connected = false;
        referrerBundle = null;
    }
}
