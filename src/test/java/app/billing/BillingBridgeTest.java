/*
 * Robolectric tests of the page's billing bridge and sound playback. A MainActivity is built, the
 * bridge is read back as the web view's "android" JavaScript interface, and registerStore maps the
 * store's billing bind intent to an in-process service. Each test calls the bridge, then uses pump
 * to idle the main looper until the page receives a window.* call, and parses that call's JSON
 * argument. Failure paths are checked through the reason of the client's last log entry, and the
 * sound test follows each MediaPlayer from start to release.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.MediaPlayer;
import android.net.Uri;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.billing.BillingStoreActivity;
import com.android.vending.billing.BillingStoreService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.util.AppUtils;
import kotlin.Unit;
import net.brimelin.common.MyFirebaseMessagingService;
import net.brimelin.samenchristen.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BillingBridgeTest {
    private static final String STORE = "com.android.vending";
    private static final String SERVICE = BillingStoreService.class.getName();
    /**
     * The bind intent the billing client resolves; registerStore points it at the service below.
     */
    private static final Intent BIND = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(STORE);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setup runs create through resume, so the web view and its JavaScript interface exist before
     * any test runs.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final BillingBridge bridge =
            (BillingBridge) shadowOf(activity.getBinding().webView).getJavascriptInterface("android");

    /** Idles the main looper until {@code value} gives a non-null, non-false answer (at most 5 s). */
    private static <T> T pump(Supplier<T> value) throws InterruptedException {
        for (int round = 0; round < 500; round++) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * An older script calling another hook keeps it waiting, which is why the purchase test clears
     * the last script between rounds.
     */
    private String page(String hook) throws InterruptedException {
        return pump(() -> {
            String js = shadowOf(bridge.webView).getLastEvaluatedJavascript();
            return js != null && js.startsWith("window." + hook) ? js : null;
        });
    }

    /**
     * Takes the text between the last '(' and the last ')', so
     * window.onGiapPurchase({"responseCode":1}) gives {"responseCode":1}.
     */
    private static JSONObject json(String js) throws Exception {
        return new JSONObject(js.substring(js.lastIndexOf('(') + 1, js.lastIndexOf(')')));
    }

    /** Registers the store stand-in as the Play Store's billing service and fills its catalogue. */
    private void registerStore() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = STORE;
        info.serviceInfo.name = SERVICE;
        // Makes the package manager resolve the bind intent to the store service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(BIND, info);
        // Binding to that component returns the service's binder directly, so the connection runs
        // in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(STORE, SERVICE),
                Robolectric.buildService(BillingStoreService.class).create().get().onBind(null));
        // Three products are registered, but the fetch test expects two on the page, so
        // not_in_setting is left out of the answer.
        BillingStoreService.addProduct("membership_monthly", "inapp", "Monthly", "4.99");
        BillingStoreService.addProduct("membership_yearly", "inapp", "Yearly", "49.99");
        BillingStoreService.addProduct("not_in_setting", "inapp", "Other", "1.00");
    }

    /** Drops the activities started so far (the notification permission request). */
    @Before
    public void dropStartedActivities() {
        // The empty body is intended: the loop only drains the queue, so later
        // getNextStartedActivity calls see only what the test itself starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    private int lastReason() {
        // An empty log would throw IndexOutOfBoundsException here.
        return bridge.billingClient.log.get(bridge.billingClient.log.size() - 1).reason;
    }

    @Test
    public void giapFetchPutsTheProductJsonOnThePage() throws Exception {
        registerStore();
        // The answer arrives asynchronously, so page polls until onGiapFetch is called.
        bridge.giapFetch();
        JSONObject products = json(page("onGiapFetch"));
        assertEquals(2, products.length());
        assertEquals("membership_monthly", products.getJSONObject("membership_monthly").getString("productId"));
        // The price comes back as registered, under oneTimePurchaseOfferDetails.formattedPrice.
        assertEquals("49.99", products.getJSONObject("membership_yearly")
                .getJSONObject("oneTimePurchaseOfferDetails").getString("formattedPrice"));
    }

    @Test
    public void giapPurchaseLaunchesTheBuyIntentAndThePurchaseReachesThePage() throws Exception {
        registerStore();
        bridge.giapPurchase("membership_yearly");
        // The purchase starts ProxyBillingActivity, whose BUY_INTENT extra carries the store
        // screen's intent.
        Intent proxy = pump(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        PendingIntent buyIntent = proxy.getParcelableExtra("BUY_INTENT");
        // The intent saved in the PendingIntent is the one the store activity is built from below.
        Intent screen = shadowOf(buyIntent).getSavedIntent();

        // The store answers unpaid, then paid once a test says so; each answer reaches the page.
        String[] answers = new String[2];
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                BillingStoreService.setPaid("membership_yearly");
            }
            // A fresh proxy activity each round sends the same buy intent again, as the
            // IntentSender check confirms.
            ProxyBillingActivity proxyActivity = Robolectric.buildActivity(ProxyBillingActivity.class, proxy).create().get();
            ShadowActivity.IntentSenderRequest request = shadowOf(proxyActivity).getLastIntentSenderRequest();
            assertEquals(buyIntent.getIntentSender(), request.intentSender);
            Activity store = Robolectric.buildActivity(BillingStoreActivity.class, screen).create().get();
            // Passing the store activity's result code and data to the proxy's onActivityResult is
            // what delivers the answer to the client and then the page.
            shadowOf(proxyActivity).callOnActivityResult(request.requestCode, shadowOf(store).getResultCode(),
                    shadowOf(store).getResultIntent());
            answers[round] = page("onGiapPurchase");
            // Clears the last evaluated script so the next round's page call cannot match this
            // round's answer.
            bridge.webView.evaluateJavascript("", null);
        }
        // 1 is the billing library's USER_CANCELED for the unpaid answer; after setPaid the code
        // is 0 (OK) with the product listed in purchases.
        assertEquals(1, json(answers[0]).getInt("responseCode"));
        JSONObject paid = json(answers[1]);
        assertEquals(0, paid.getInt("responseCode"));
        assertEquals("membership_yearly", paid.getJSONArray("purchases").getJSONObject(0).getString("productId"));
    }

    @Test
    public void startConnectionFailuresReachThePageWithTheirReason() throws Exception {
        // No store: reason 41, the page learns billing is unavailable (3).
        bridge.giapPurchase("membership_monthly");
        assertEquals(3, json(page("onGiapPurchase")).getInt("responseCode"));
        assertEquals(41, lastReason());

        // The bind is refused: 39.
        registerStore();
        // The service is registered but cannot be bound, so resolving succeeds and binding fails.
        shadowOf(app).declareComponentUnbindable(new ComponentName(STORE, SERVICE));
        bridge.giapFetch();
        assertEquals(39, lastReason());
        // The failed bind leaves the connection state at 0, the same state that later makes a
        // purchase log reason 2.
        assertEquals(0, bridge.billingClient.connectionState);
    }

    @Test
    public void purchaseFlowChecksReportTheirCodes() throws Exception {
        registerStore();
        List<ProductDetails> details = new ArrayList<>();
        // startConnection hands the fetched details to the callback; pump waits until both sold
        // products are in.
        bridge.startConnection((json, list) -> {
            details.addAll((List<ProductDetails>) list);
            return Unit.INSTANCE;
        });
        pump(() -> details.size() == 2);
        BillingClientImpl client = bridge.billingClient;
        // Hand-built details: a subs product with only a one-time offer, a subs product with an
        // empty offer list, and an inapp product the store does not sell.
        details.add(new ProductDetails("{\"productId\":\"sub\",\"type\":\"subs\",\"packageName\":\"p\","
                + "\"oneTimePurchaseOfferDetails\":{\"offerIdToken\":\"t\"}}"));
        details.add(new ProductDetails("{\"productId\":\"offers\",\"type\":\"subs\",\"subscriptionOfferDetails\":[]}"));
        details.add(new ProductDetails("{\"productId\":\"gone\",\"type\":\"inapp\",\"packageName\":\"p\"}"));

        // An unknown plan does nothing.
        new PurchaseFlow("unknown_plan", bridge).invoke(new JSONObject(), details);
        // The log still holds a single entry, so the unknown plan logged nothing and started no
        // activity.
        assertEquals(1, client.log.size());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A subscription needs an offer token, which the flow takes from one-time offers only.
        assertThrows(NullPointerException.class, () -> new PurchaseFlow("offers", bridge).invoke(new JSONObject(), details));
        // Capabilities are turned off one at a time; extraParams, productDetails and offerToken
        // are each restored before the next check, so each reason comes from one switch.
        client.subscriptionsSupported = false;
        new PurchaseFlow("sub", bridge).invoke(new JSONObject(), details);
        assertEquals(9, lastReason());
        client.extraParamsSupported = false;
        new PurchaseFlow("membership_monthly", bridge).invoke(new JSONObject(), details);
        assertEquals(18, lastReason());
        client.extraParamsSupported = true;
        client.productDetailsSupported = false;
        new PurchaseFlow("membership_monthly", bridge).invoke(new JSONObject(), details);
        assertEquals(20, lastReason());
        client.productDetailsSupported = true;
        client.offerTokenSupported = false;
        new PurchaseFlow("membership_monthly", bridge).invoke(new JSONObject(), details);
        assertEquals(21, lastReason());
        client.offerTokenSupported = true;
        // The store does not sell it: 23, the page gets the store's code 4.
        new PurchaseFlow("gone", bridge).invoke(new JSONObject(), details);
        assertEquals(23, lastReason());
        assertEquals(4, json(page("onGiapPurchase")).getInt("responseCode"));
        // No store screen is started for the unsold product.
        assertNull(shadowOf(app).getNextStartedActivity());

        // At connection state 0 the flow logs reason 2 instead of launching.
        client.connectionState = 0;
        new PurchaseFlow("membership_monthly", bridge).invoke(new JSONObject(), details);
        assertEquals(2, lastReason());
        bridge.billingClient = null;
        new PurchaseFlow("membership_monthly", bridge).invoke(new JSONObject(), details);
        // Seven entries, counting the first one plus reasons 9, 18, 20, 21, 23 and 2, show that
        // neither the throwing flow nor a flow with no client logged anything.
        assertEquals(7, client.log.size());
    }

    @Test
    public void playSoundPlaysEachSoundAndReleasesThePlayer() throws Exception {
        // A null sound never reaches the worker.
        bridge.playSound(null);
        // The latch still counting 1 is how the test sees that nothing was queued.
        assertEquals(1, bridge.worker.readyLatch.getCount());
        String[] types = {MyFirebaseMessagingService.primaryType, MyFirebaseMessagingService.secondaryType,
                MyFirebaseMessagingService.tertiaryType};
        for (String type : types) {
            // Each type maps to a URI under this package whose last segment parses as the raw
            // resource id, such as sound_primary for primaryType.
            Uri uri = AppUtils.getNotificationSoundUri(type);
            // The URI names this app's raw sound of the type.
            assertEquals(activity.getPackageName(), uri.getAuthority());
            assertEquals("sound_" + type, activity.getResources().getResourceEntryName(Integer.parseInt(uri.getLastPathSegment())));
            DataSource source = DataSource.toDataSource(activity, uri);
            // Gives the source media info, 100 ms long with no preparation delay, so the shadow
            // player can prepare and play it.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(100, 0));
            MediaPlayer previous = bridge.player;
            bridge.playSound(type);
            // A new player object shows the bridge created one for this sound; the previous
            // round's player is the baseline.
            MediaPlayer player = pump(() -> bridge.player != previous ? bridge.player : null);
            ShadowMediaPlayer shadow = shadowOf(player);
            assertEquals(source, shadow.getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
            // Advancing 200 ms passes the 100 ms length, so playback completes and the released
            // player reaches END.
            ShadowLooper.idleMainLooper(200);
            pump(() -> shadow.getState() == ShadowMediaPlayer.State.END);
        }
    }
}
