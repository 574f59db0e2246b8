package O0;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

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
public final class a_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int a;
    /** Library version sent to the store. */
    public final String b = "7.0.0";
    /** Handler on the main thread: listeners are called here. */
    public final Handler c = new Handler(Looper.getMainLooper());
    /** Receives purchase updates for {@link PurchaseUpdatesReceiver#l}. */
    public final PurchaseUpdatesReceiver d;
    /** Application context. */
    public final Context e;
    /** Connection to the store's billing service, set when binding starts. */
    public k_2 h;
    /** Features the store supports: subscriptions. */
    public boolean i;
    /** Features by the store's API version: k extra buy params (6), l pending purchases (9),
     * m offer tokens (9), o several products (12), n product package name (15), p product details (17). */
    public boolean k;
    public boolean l;
    public boolean m;
    public boolean n;
    public boolean o;
    public boolean p;
    /** Pending-purchases parameters given at creation. */
    public final x2.e_2 t;
    /** Whether alternative billing is on; this client never turns it on. */
    public boolean u;
    /** The store's billing interface while connected. */
    public volatile IInAppBillingService service;
    /** Logged billing events, oldest first. */
    public final List<l_2> log = new ArrayList<>();
    private ThreadPoolExecutor executor;

    public a_2(x2.e_2 options, Context context, PurchasesUpdatedListener listener) {
        this.t = options;
        this.e = context.getApplicationContext();
        this.d = new PurchaseUpdatesReceiver(this.e, listener);
    }

    /** Whether the client is connected to the store. */
    public boolean a() {
        return a == 2 && service != null && h != null;
    }

    /** Hands the result of a failed purchase flow to the purchases listener on the main thread. */
    public void c(d_2 result) {
        c.post(() -> d.l.onPurchasesUpdated(result, null));
    }

    /**
     * Runs {@code task} on a worker thread; if it has not finished shortly before
     * {@code timeoutMillis}, cancels it and runs {@code onTimeout} on {@code handler}. Returns null
     * if the task cannot be started.
     */
    public synchronized Future e(Callable task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        if (executor == null) {
            executor = new ThreadPoolExecutor(com.google.android.gms.internal.play_billing.o_2.a,
                    com.google.android.gms.internal.play_billing.o_2.a, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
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

    /** Logs a failure event. */
    public synchronized void f(l_2 event) {
        log.add(event);
    }

    /** Logs a success event. */
    public synchronized void g(l_2 event) {
        log.add(event);
    }

    /**
     * Asks the store for the details of {@code products}, one request per product type, and hands
     * the result and the details found to {@code listener} on the main thread.
     */
    public void queryProductDetails(List<h_2> products, ProductDetailsResponseListener listener) {
        if (!a()) {
            d_2 result = n_2.g;
            f(l_2.a(2, 7, result));
            listener.onProductDetailsResponse(result, new ArrayList<>());
            return;
        }
        Future future = e(() -> {
            List<g> details = new ArrayList<>();
            d_2 result = n_2.a;
            Map<String, ArrayList<String>> idsByType = new LinkedHashMap<>();
            for (h_2 product : products) {
                idsByType.computeIfAbsent(product.b, type -> new ArrayList<>()).add(product.a);
            }
            try {
                for (Map.Entry<String, ArrayList<String>> entry : idsByType.entrySet()) {
                    Bundle ids = new Bundle();
                    ids.putStringArrayList("ITEM_ID_LIST", entry.getValue());
                    Bundle extraParams = new Bundle();
                    extraParams.putString("playBillingLibraryVersion", b);
                    Bundle response = service.getSkuDetails(17, e.getPackageName(), entry.getKey(), ids, extraParams);
                    int responseCode = com.google.android.gms.internal.play_billing.o_2.a("BillingClient", response);
                    if (responseCode != 0) {
                        result = n_2.a(com.google.android.gms.internal.play_billing.o_2.c("BillingClient", response), responseCode);
                        details.clear();
                        break;
                    }
                    ArrayList<String> list = response.getStringArrayList("DETAILS_LIST");
                    if (list != null) {
                        for (String json : list) {
                            details.add(new g(json));
                        }
                    }
                }
            } catch (org.json.JSONException ex) {
                result = n_2.e;
                details.clear();
            } catch (RuntimeException ex) {
                result = n_2.g;
                details.clear();
            }
            d_2 finalResult = result;
            c.post(() -> listener.onProductDetailsResponse(finalResult, details));
            return null;
        }, 30000L, () -> listener.onProductDetailsResponse(n_2.h, new ArrayList<>()), c);
        if (future == null) {
            listener.onProductDetailsResponse(n_2.g, new ArrayList<>());
        }
    }
}
