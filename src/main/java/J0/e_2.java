package J0;

import android.content.Context;

import java.io.File;

import app.startup.InstallReferrerHelper;

/**
 * Two small objects under one name; {@link #kind} picks which: 8 holds billing's product query
 * parameters ({@link #k} product id, {@link #l} product type), 13 listens to the install-referrer
 * connection and turns the referrer into the cookie once.
 */
public final class e_2 implements I1.ReferrerStateListener {
    public final int kind;
    public String k;
    public String l;
    public final I1.o_2 client;
    public final Context context;

    public e_2(int kind, boolean unused) {
        this(null, null, kind, unused);
    }

    public e_2(Object client, Object context, int kind, boolean unused) {
        this.kind = kind;
        this.client = (I1.o_2) client;
        this.context = (Context) context;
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
                if (responseCode != I1.o_2.OK) {
                    return;
                }
                try {
                    P0.b_2 details = client.getInstallReferrer();
                    InstallReferrerHelper.storeReferrerCookie(context, details);
                    new File(context.getFilesDir(), "InstallReferrer_done").createNewFile();
                    client.endConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
