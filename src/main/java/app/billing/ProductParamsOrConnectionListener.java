package app.billing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import kotlin.jvm.functions.Function2;
import net.brimelin.samenchristen.R;

/**
 * Two small objects under one name; {@link #kind} picks which: 8 builds billing's product
 * parameters of a purchase ({@link #productDetails}, {@link #offerToken}), 12 listens to
 * the billing connection: once connected it queries the products of the product_ids setting and
 * hands their JSON (details by product id) and details to {@link #onConnected}. A failure reaches
 * the page through the bridge's purchase listener.
 */
public final class ProductParamsOrConnectionListener implements BillingClientStateListener, ProductDetailsResponseListener {
    public final int kind;
    public Object productDetails;
    public Object offerToken;
    public final BillingBridge bridge;
    public final Function2 onConnected;

    public ProductParamsOrConnectionListener(int kind) {
        this(null, kind, null);
    }

    public ProductParamsOrConnectionListener(Object bridge, int kind, Object onConnected) {
        this.kind = kind;
        this.bridge = (BillingBridge) bridge;
        this.onConnected = (Function2) onConnected;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        switch (kind) {
            case 12:
            default:
                if (result.responseCode != 0) {
                    bridge.purchaseListener.onPurchasesUpdated(result, null);
                    return;
                }
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (String productId : bridge.activity.getResources().getStringArray(R.array.product_ids)) {
                    products.add(BillingBridge.buildInAppParams(productId));
                }
                bridge.billingClient.queryProductDetails(products, this);
                break;
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetails) {
        if (result.responseCode != 0) {
            bridge.purchaseListener.onPurchasesUpdated(result, null);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            for (ProductDetails details : productDetails) {
                json.put(details.productId, details.json);
            }
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        onConnected.invoke(json, productDetails);
    }
}
