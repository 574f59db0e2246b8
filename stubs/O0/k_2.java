package O0;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.android.vending.billing.IInAppBillingService;

/**
 * Stand-in for the Play Billing library's connection to the store: on connect it reads the
 * highest API version the store supports, sets the client's feature flags and reports the setup
 * result to {@link #listener}.
 */
public final class k_2 implements ServiceConnection {
    public final a_2 client;
    public final BillingClientStateListener listener;

    public k_2(a_2 client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        IInterface local = binder == null ? null : binder.queryLocalInterface(IInAppBillingService.DESCRIPTOR);
        int version = 0;
        if (local instanceof IInAppBillingService) {
            IInAppBillingService store = (IInAppBillingService) local;
            String packageName = client.e.getPackageName();
            for (int candidate = 17; candidate >= 3 && version == 0; candidate--) {
                if (store.isBillingSupported(candidate, packageName, "inapp") == 0) {
                    version = candidate;
                }
            }
            if (version > 0) {
                client.i = store.isBillingSupported(version, packageName, "subs") == 0;
                client.k = version >= 6;
                client.l = version >= 9;
                client.m = version >= 9;
                client.o = version >= 12;
                client.n = version >= 15;
                client.p = version >= 17;
                client.service = store;
            }
        }
        if (version == 0) {
            client.a = 0;
            listener.D(n_2.b);
            return;
        }
        client.a = 2;
        client.g(l_2.b(6));
        listener.D(n_2.a);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.service = null;
        client.a = 0;
    }
}
