package O0;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Stand-in for the Play Billing library's store request; kind 2 asks for a plain buy intent. */
public final class i_2 implements Callable<Bundle> {
    public final a_2 client;
    public final String productId;
    public final String productType;
    public final int kind;

    public i_2(a_2 client, String productId, String productType, int kind) {
        this.client = client;
        this.productId = productId;
        this.productType = productType;
        this.kind = kind;
    }

    @Override
    public Bundle call() {
        switch (kind) {
            case 2:
            default:
                return client.service.getBuyIntent(3, client.e.getPackageName(), productId, productType, null);
        }
    }
}
