package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's in-app billing service. It answers product queries from its
 * catalogue, which a test or a run fills with {@link #addProduct}, and buy requests with a
 * BUY_INTENT that opens {@link BillingStoreActivity}. It takes no payment: a purchase is paid
 * only after a test's own call to {@link #setPaid}.
 */
public final class BillingStoreService extends Service {
    /** Product JSON by product id, without the package name. */
    private static final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    private static final Set<String> paid = new HashSet<>();

    /** Adds (or replaces) a product of {@code type} ("inapp" or "subs") with its price text. */
    public static synchronized void addProduct(String productId, String type, String title, String formattedPrice) {
        try {
            JSONObject offer = new JSONObject()
                    .put("formattedPrice", formattedPrice)
                    .put("offerIdToken", UUID.randomUUID().toString());
            JSONObject product = new JSONObject()
                    .put("productId", productId)
                    .put("type", type)
                    .put("title", title)
                    .put("name", title)
                    .put("description", title)
                    .put("skuDetailsToken", UUID.randomUUID().toString());
            if ("subs".equals(type)) {
                product.put("subscriptionOfferDetails", new org.json.JSONArray().put(offer));
            } else {
                product.put("oneTimePurchaseOfferDetails", offer);
            }
            catalogue.put(productId, product);
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /** Makes the next purchase of {@code productId} paid. Only tests call this. */
    public static synchronized void setPaid(String productId) {
        paid.add(productId);
    }

    /** Whether the purchase of {@code productId} was made paid; the mark is used up. */
    static synchronized boolean takePaid(String productId) {
        return paid.remove(productId);
    }

    /** The catalogue's product of {@code type} as the store's JSON for {@code packageName}, or null. */
    static synchronized JSONObject product(String productId, String type, String packageName) {
        JSONObject product = catalogue.get(productId);
        if (product == null || !product.optString("type").equals(type)) {
            return null;
        }
        try {
            return new JSONObject(product.toString()).put("packageName", packageName);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Store(this);
    }

    /** The service's binder: answers the billing client's calls. */
    static final class Store extends Binder implements IInAppBillingService {
        private final Context context;

        Store(Context context) {
            this.context = context;
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            boolean knownType = "inapp".equals(type) || "subs".equals(type);
            return knownType && apiVersion >= 3 && apiVersion <= 17 ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle,
                Bundle extraParams) {
            Bundle response = new Bundle();
            ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
            if (ids == null) {
                response.putInt("RESPONSE_CODE", 5);
                response.putString("DEBUG_MESSAGE", "ITEM_ID_LIST is missing.");
                return response;
            }
            ArrayList<String> details = new ArrayList<>();
            for (String id : ids) {
                JSONObject product = product(id, type, packageName);
                if (product != null) {
                    details.add(product.toString());
                }
            }
            response.putInt("RESPONSE_CODE", 0);
            response.putStringArrayList("DETAILS_LIST", details);
            return response;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) {
            Bundle response = new Bundle();
            if (product(sku, type, packageName) == null) {
                response.putInt("RESPONSE_CODE", 4);
                response.putString("DEBUG_MESSAGE", "The item is not available for purchase.");
                return response;
            }
            Intent screen = new Intent(context, BillingStoreActivity.class)
                    .putExtra("packageName", packageName)
                    .putExtra("productId", sku)
                    .putExtra("type", type);
            response.putInt("RESPONSE_CODE", 0);
            response.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, sku.hashCode(), screen,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            return response;
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                String developerPayload, Bundle extraParams) {
            return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
        }
    }
}
