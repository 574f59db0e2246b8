package app.startup;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.File;

/**
 * Two small objects under one name; {@link #kind} picks which: 8 holds billing's product query
 * parameters ({@link #productId}, {@link #productType}), 13 listens to the install-referrer
 * connection and turns the referrer into the cookie once.
 */
public final class ProductQueryOrReferrerListener implements InstallReferrerStateListener {
    public final int kind;
    public String productId;
    public String productType;
    public final InstallReferrerClient client;
    public final Context context;

    public ProductQueryOrReferrerListener(int kind, boolean unused) {
        this(null, null, kind, unused);
    }

    public ProductQueryOrReferrerListener(InstallReferrerClient client, Context context, int kind, boolean unused) {
        this.kind = kind;
        this.client = client;
        this.context = context;
    }

    /**
     * On success reads the details, stores the cookie, marks the request done in the files
     * directory and ends the connection. On failure nothing is stored, so a later start asks again.
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (kind) {
            case 13:
            default:
                if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                    return;
                }
                try {
                    ReferrerDetails details = client.getInstallReferrer();
                    InstallReferrerHelper.storeReferrerCookie(context, details);
                    new File(context.getFilesDir(), "InstallReferrer_done").createNewFile();
                    client.endConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /** A lost connection asks nothing again: the next start does. */
    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
