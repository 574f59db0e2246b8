package O0;

import android.os.Bundle;

import java.util.concurrent.Callable;

/** Stand-in for the Play Billing library's store request for a buy intent with extra params. */
public final class j implements Callable<Bundle> {
    public final a_2 client;
    public final int apiVersion;
    public final String productId;
    public final String productType;
    public final c_2 flowParams;
    public final Bundle extraParams;

    public j(a_2 client, int apiVersion, String productId, String productType, c_2 flowParams, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.productType = productType;
        this.flowParams = flowParams;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntentExtraParams(apiVersion, client.e.getPackageName(), productId, productType,
                null, extraParams);
    }
}
