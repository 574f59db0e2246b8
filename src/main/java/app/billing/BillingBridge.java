/*
 * Serves the WebView's JavaScript. giapFetch and giapPurchase each call startConnection, which
 * builds a new BillingClientImpl, stores it in billingClient and routes the setup outcome to a
 * ProductParamsOrConnectionListener that receives the caller's Function2, either FetchCallback or
 * PurchaseFlow. PurchaseFlow later reads billingClient to launch the purchase, so startConnection
 * must run first. playSound queues its work on worker. startPlayback keeps its prepared
 * MediaPlayer in player, and SoundCompletionListener queues a follow-up on the same worker when
 * playback ends.
 */
package app.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Objects;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingLogEvent;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.BillingServiceConnection;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.internal.play_billing.BillingHelper;

import app.startup.ProductQueryOrReferrerListener;
import app.util.AppUtils;

import net.brimelin.samenchristen.MainActivity;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * JavaScript interface of the WebView: fetches and purchases Play Billing products and plays
 * sounds.
 */
public final class BillingBridge {
	public final MainActivity activity;
	public final WebView webView;
	/**
	 * playSound and SoundCompletionListener both hand their BridgeTask to runWhenReady on this one
	 * runner.
	 */
	public final DeferredTaskRunner worker = new DeferredTaskRunner();
	public final ArrayDeque pendingCalls = new ArrayDeque();
	/**
	 * One listener instance, built with this bridge, is passed to every client that
	 * startConnection creates.
	 */
	public final PurchaseUpdateListener purchaseListener = new PurchaseUpdateListener(13, this);
	/**
	 * Null until the first startConnection call and replaced by each later call; PurchaseFlow
	 * returns early while it is null.
	 */
	public BillingClientImpl billingClient;
	public MediaPlayer player;

	public BillingBridge(MainActivity activity, WebView web) {
		Intrinsics.checkNotNullParameter(activity, "activity");
		this.activity = activity;
		this.webView = web;
	}

	/**
	 * Fills a ProductQueryOrReferrerListener holder with productId and the type "inapp", then
	 * builds the query Product from that holder.
	 */
	public static QueryProductDetailsParams.Product buildInAppParams(String productId) {
		ProductQueryOrReferrerListener params = new ProductQueryOrReferrerListener(8, false);
		params.productId = productId;
		params.productType = "inapp";
		return new QueryProductDetailsParams.Product(params);
	}

	/** Creates a new billing client and starts its connection; {@code onConnected} goes to the setup listener. */
	public final void startConnection(Function2 onConnected) {
		MainActivity context = this.activity;
		PurchaseUpdateListener listener = this.purchaseListener;
		PendingPurchasesParams options = new PendingPurchasesParams();
		if (context == null) {
			throw new IllegalArgumentException("Please provide a valid Context.");
		}
		if (listener == null) {
			throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
		}
		BillingClientImpl client = new BillingClientImpl(options, context, listener);
		this.billingClient = client;
		// Built before the state checks, so every outcome below ends in onBillingSetupFinished,
		// except a successful bind.
		ProductParamsOrConnectionListener connectionListener = new ProductParamsOrConnectionListener(this, 12, onConnected);
		if (client.isReady()) {
			BillingHelper.logVerbose("BillingClient", "Service connection is valid. No need to re-initialize.");
			client.logSuccess(BillingLogEvent.success(6));
			connectionListener.onBillingSetupFinished(BillingResults.ALREADY_CONNECTED);
			return;
		}
		// States 1 and 3 each report a failure instead of binding again. reason keeps its start
		// value of 1 only when the first resolved service has a null serviceInfo; every other
		// failure path overwrites it.
		int state = client.connectionState;
		int reason = 1;
		if (state == 1) {
			Log.isLoggable("BillingClient", Log.WARN);
			BillingResult result = BillingResults.CLIENT_CONNECTING;
			client.logFailure(BillingLogEvent.failure(37, 6, result));
			connectionListener.onBillingSetupFinished(result);
			return;
		}
		if (client.connectionState == 3) {
			Log.isLoggable("BillingClient", Log.WARN);
			BillingResult result = BillingResults.SERVICE_DISCONNECTED;
			client.logFailure(BillingLogEvent.failure(38, 6, result));
			connectionListener.onBillingSetupFinished(result);
			return;
		}
		// State 1 is set before binding and goes back to 0 on each path below that does not bind.
		client.connectionState = 1;
		BillingHelper.logVerbose("BillingClient", "Starting in-app billing setup.");
		client.serviceConnection = new BillingServiceConnection(client, connectionListener);
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// Only the first resolved service is used, and it must be in com.android.vending with a
		// class name before it is bound by explicit component. No resolved service gives reason
		// 41, a foreign or unnamed service gives 40, and a refused bind gives 39.
		List<ResolveInfo> services = client.applicationContext.getPackageManager().queryIntentServices(intent, 0);
		if (services != null && !services.isEmpty()) {
			ServiceInfo serviceInfo = services.get(0).serviceInfo;
			if (serviceInfo != null) {
				String packageName = serviceInfo.packageName;
				String serviceName = serviceInfo.name;
				if ("com.android.vending".equals(packageName) && serviceName != null) {
					ComponentName componentName = new ComponentName(packageName, serviceName);
					Intent bindIntent = new Intent(intent);
					bindIntent.setComponent(componentName);
					bindIntent.putExtra("playBillingLibraryVersion", client.libraryVersion);
					// A successful bind returns here without calling the setup listener;
					// BIND_AUTO_CREATE starts the service if it is not already running.
					if (client.applicationContext.bindService(bindIntent, client.serviceConnection, Context.BIND_AUTO_CREATE)) {
						BillingHelper.logVerbose("BillingClient", "Service was bonded successfully.");
						return;
					}
					Log.isLoggable("BillingClient", Log.WARN);
					reason = 39;
				} else {
					Log.isLoggable("BillingClient", Log.WARN);
					reason = 40;
				}
			}
		} else {
			reason = 41;
		}
		// Every unbound path ends here: the state goes back to 0, and BILLING_UNAVAILABLE with the
		// recorded reason goes to logFailure and to the setup listener.
		client.connectionState = 0;
		BillingHelper.logVerbose("BillingClient", "Billing service unavailable on device.");
		BillingResult result = BillingResults.BILLING_UNAVAILABLE;
		client.logFailure(BillingLogEvent.failure(reason, 6, result));
		connectionListener.onBillingSetupFinished(result);
	}

	/**
	 * prepare() is synchronous and throws IOException if the source cannot be read.
	 */
	public final void startPlayback(String sound) throws IOException {
		Uri soundUri = AppUtils.getNotificationSoundUri(sound);
		Intrinsics.checkNotNull(soundUri);
		MediaPlayer mediaPlayer = new MediaPlayer();
		// If setDataSource or prepare throws IOException, the new player is released before the
		// exception is rethrown to the caller.
		try {
			mediaPlayer.setDataSource(this.activity, soundUri);
			mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
			mediaPlayer.prepare();
		} catch (IOException e) {
			mediaPlayer.release();
			throw e;
		}
		mediaPlayer.setVolume(0.75f, 0.75f);
		// The completion listener is set before start, so the end of playback reaches
		// SoundCompletionListener.
		mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
		mediaPlayer.start();
		this.player = mediaPlayer;
	}

	@JavascriptInterface
	public final void giapFetch() {
		// FetchCallback is the Function2 passed on to the setup listener; it uses only the JSON
		// argument.
		startConnection(new FetchCallback(this));
	}

	/** Connects billing, then starts the purchase of the product named {@code membershipPlan}. */
	@JavascriptInterface
	public final void giapPurchase(String str) {
		// A null plan from JavaScript throws here before any connection starts.
		Intrinsics.checkNotNullParameter(str, "membershipPlan");
		Objects.toString(this.activity);
		// PurchaseFlow carries the plan name into the Function2 handed to startConnection.
		startConnection(new PurchaseFlow(str, this));
	}

	@JavascriptInterface
	public final void playSound(String str) {
		// A null name is ignored; otherwise the task goes to worker rather than running on the
		// calling thread.
		if (str != null) {
			BridgeTask task = new BridgeTask(this, 12, str);
			this.worker.runWhenReady(task);
		}
	}
}
