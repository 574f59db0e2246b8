package com.google.android.finsky.externalreferrer;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for the Play Store's install-referrer service, which cannot be had here; the
 * install-referrer library binds to it in the Play Store's package. It answers with the referrer
 * that a test or a run gives it ({@link #setReferrer}). Where nothing registers it as the Play
 * Store's, the library finds the service unavailable.
 */
public final class GetInstallReferrerService extends Service {
    private static String referrer;

    /** Sets the referrer the service answers with. */
    public static synchronized void setReferrer(String value) {
        referrer = value;
    }

    public static synchronized String getReferrer() {
        return referrer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", getReferrer());
                return details;
            }
        };
    }
}
