package com.android.billingclient.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.BillingHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Play Billing library's client: the connection state, the feature flags that
 * the bound store reports, requests run on worker threads with a timeout, the log of billing
 * events, and the purchases listener that purchase updates and failed purchase flows reach.
 */
public final class BillingClientImpl {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int connectionState;
    /** Library version sent to the store. */
    public final String libraryVersion = "7.0.0";
    /** Handler on the main thread: listeners are called here. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Receives purchase updates for {@link PurchaseUpdatesReceiver#listener}. */
    public final PurchaseUpdatesReceiver purchaseUpdatesReceiver;
    public final Context applicationContext;
    /** Connection to the store's billing service, set when binding starts. */
    public BillingServiceConnection serviceConnection;
    /** Features the store supports, by the store's API version: subscriptions, extra buy params (6),
     * pending purchases (9), offer tokens (9), product package name (15), several products (12),
     * product details (17). */
    public boolean subscriptionsSupported;
    public boolean extraParamsSupported;
    public boolean pendingPurchasesSupported;
    public boolean offerTokenSupported;
    public boolean skuPackageNameSupported;
    public boolean multiItemPurchasesSupported;
    public boolean productDetailsSupported;
    /** Pending-purchases parameters given at creation. */
    public final PendingPurchasesParams pendingPurchasesParams;
    /** Whether alternative billing is on; this client never turns it on. */
    public boolean alternativeBillingEnabled;
    /** The store's billing interface while connected. */
    public volatile IInAppBillingService service;
    /** Logged billing events, oldest first. */
    public final List<BillingLogEvent> log = new ArrayList<>();
    private ThreadPoolExecutor executor;

    public BillingClientImpl(PendingPurchasesParams options, Context context, PurchasesUpdatedListener listener) {
        this.pendingPurchasesParams = options;
        this.applicationContext = context.getApplicationContext();
        this.purchaseUpdatesReceiver = new PurchaseUpdatesReceiver(this.applicationContext, listener);
    }

    /** Whether the client is connected to the store. */
    public boolean isReady() {
        return connectionState == 2 && service != null && serviceConnection != null;
    }

    /** Hands the result of a failed purchase flow to the purchases listener on the main thread. */
    public void notifyPurchaseFlowFailure(BillingResult result) {
        mainHandler.post(() -> purchaseUpdatesReceiver.listener.onPurchasesUpdated(result, null));
    }

    /**
     * Runs {@code task} on a worker thread; if it has not finished shortly before
     * {@code timeoutMillis}, cancels it and runs {@code onTimeout} on {@code handler}. Returns null
     * if the task cannot be started.
     */
    public synchronized Future runWithTimeout(Callable task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        if (executor == null) {
            executor = new ThreadPoolExecutor(BillingHelper.NUMBER_OF_CORES, BillingHelper.NUMBER_OF_CORES, 30,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }
        try {
            Future future = executor.submit(task);
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, (long) (timeoutMillis * 0.95));
            return future;
        } catch (Exception ex) {
            return null;
        }
    }

    public synchronized void logFailure(BillingLogEvent event) {
        log.add(event);
    }

    public synchronized void logSuccess(BillingLogEvent event) {
        log.add(event);
    }

    /**
     * Asks the store for the details of {@code products}, one request per product type, and hands
     * the result and the details found to {@code listener} on the main thread.
     */
    public void queryProductDetails(List<QueryProductDetailsParams.Product> products, ProductDetailsResponseListener listener) {
        if (!isReady()) {
            BillingResult result = BillingResults.SERVICE_DISCONNECTED;
            logFailure(BillingLogEvent.failure(2, 7, result));
            listener.onProductDetailsResponse(result, new ArrayList<>());
            return;
        }
        Future future = runWithTimeout(() -> {
            List<ProductDetails> details = new ArrayList<>();
            BillingResult result = BillingResults.OK;
            Map<String, ArrayList<String>> idsByType = new LinkedHashMap<>();
            for (QueryProductDetailsParams.Product product : products) {
                idsByType.computeIfAbsent(product.productType, type -> new ArrayList<>()).add(product.productId);
            }
            try {
                for (Map.Entry<String, ArrayList<String>> entry : idsByType.entrySet()) {
                    Bundle ids = new Bundle();
                    ids.putStringArrayList("ITEM_ID_LIST", entry.getValue());
                    Bundle extraParams = new Bundle();
                    extraParams.putString("playBillingLibraryVersion", libraryVersion);
                    Bundle response = service.getSkuDetails(17, applicationContext.getPackageName(), entry.getKey(), ids, extraParams);
                    int responseCode = BillingHelper.getResponseCodeFromBundle("BillingClient", response);
                    if (responseCode != 0) {
                        result = BillingResults.of(BillingHelper.getDebugMessageFromBundle("BillingClient", response), responseCode);
                        details.clear();
                        break;
                    }
                    ArrayList<String> list = response.getStringArrayList("DETAILS_LIST");
                    if (list != null) {
                        for (String json : list) {
                            details.add(new ProductDetails(json));
                        }
                    }
                }
            } catch (org.json.JSONException ex) {
                result = BillingResults.INTERNAL_ERROR;
                details.clear();
            } catch (RuntimeException ex) {
                result = BillingResults.SERVICE_DISCONNECTED;
                details.clear();
            }
            BillingResult finalResult = result;
            mainHandler.post(() -> listener.onProductDetailsResponse(finalResult, details));
            return null;
        }, 30000L, () -> listener.onProductDetailsResponse(BillingResults.SERVICE_TIMEOUT, new ArrayList<>()), mainHandler);
        if (future == null) {
            listener.onProductDetailsResponse(BillingResults.SERVICE_DISCONNECTED, new ArrayList<>());
        }
    }
}
