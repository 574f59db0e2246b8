package app.billing;

import android.content.ComponentName;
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

import app.startup.ProductQueryOrReferrerListener;
import app.util.AppUtils;

import net.brimelin.common.MyFirebaseMessagingService;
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
	public final DeferredTaskRunner worker = new DeferredTaskRunner();
	public final ArrayDeque pendingCalls = new ArrayDeque();
	public final A1.h_2 purchaseListener = new A1.h_2(13, this);
	public O0.a_2 billingClient;
	public MediaPlayer player;

	public BillingBridge(MainActivity activity, WebView web) {
		Intrinsics.checkNotNullParameter(activity, "activity");
		this.activity = activity;
		this.webView = web;
	}

	/**
	 * Builds query parameters for productId with product type "inapp".
	 */
	public static O0.h_2 buildInAppParams(String productId) {
		ProductQueryOrReferrerListener params = new ProductQueryOrReferrerListener(8, false);
		params.productId = productId;
		params.productType = "inapp";
		return new O0.h_2(params);
	}

	/** Creates a new billing client and starts its connection; {@code onConnected} goes to the setup listener. */
	public final void startConnection(Function2 onConnected) {
		MainActivity context = this.activity;
		A1.h_2 listener = this.purchaseListener;
		x2.e_2 options = new x2.e_2();
		if (context == null) {
			throw new IllegalArgumentException("Please provide a valid Context.");
		}
		if (listener == null) {
			throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
		}
		// Each call builds a new client and overwrites billingClient.
		O0.a_2 client = new O0.a_2(options, context, listener);
		this.billingClient = client;
		J0.c_2 connectionListener = new J0.c_2(this, 12, onConnected);
		// An already valid connection reports success at once; states 1 and 3 report failures with
		// codes 37 and 38.
		if (client.a()) {
			com.google.android.gms.internal.play_billing.o_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
			client.g(O0.l_2.b(6));
			connectionListener.D(O0.n_2.f);
			return;
		}
		int state = client.a;
		int reason = 1;
		if (state == 1) {
			int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
			Log.isLoggable("BillingClient", 5);
			O0.d_2 result = O0.n_2.c;
			client.f(O0.l_2.a(37, 6, result));
			connectionListener.D(result);
			return;
		}
		if (client.a == 3) {
			int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
			Log.isLoggable("BillingClient", 5);
			O0.d_2 result = O0.n_2.g;
			client.f(O0.l_2.a(38, 6, result));
			connectionListener.D(result);
			return;
		}
		// The state is set to 1 before binding and reset to 0 on every failure path below.
		client.a = 1;
		com.google.android.gms.internal.play_billing.o_2.d("BillingClient", "Starting in-app billing setup.");
		client.h = new O0.k_2(client, connectionListener);
		// Only a service in the "com.android.vending" package is bound. Reasons: 39 bind refused,
		// 40 wrong package or no name, 41 none found; a null serviceInfo keeps reason 1.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
		if (services != null && !services.isEmpty()) {
			ServiceInfo serviceInfo = services.get(0).serviceInfo;
			if (serviceInfo != null) {
				String packageName = serviceInfo.packageName;
				String serviceName = serviceInfo.name;
				if ("com.android.vending".equals(packageName) && serviceName != null) {
					ComponentName componentName = new ComponentName(packageName, serviceName);
					Intent bindIntent = new Intent(intent);
					bindIntent.setComponent(componentName);
					bindIntent.putExtra("playBillingLibraryVersion", client.b);
					// Flag 1 is Context.BIND_AUTO_CREATE.
					if (client.e.bindService(bindIntent, client.h, 1)) {
						com.google.android.gms.internal.play_billing.o_2.d("BillingClient", "Service was bonded successfully.");
						return;
					}
					Log.isLoggable("BillingClient", 5);
					reason = 39;
				} else {
					Log.isLoggable("BillingClient", 5);
					reason = 40;
				}
			}
		} else {
			reason = 41;
		}
		client.a = 0;
		com.google.android.gms.internal.play_billing.o_2.d("BillingClient", "Billing service unavailable on device.");
		O0.d_2 result = O0.n_2.b;
		client.f(O0.l_2.a(reason, 6, result));
		connectionListener.D(result);
	}

	/**
	 * prepare() is synchronous and throws IOException if the source cannot be read. Usage 5 is
	 * AudioAttributes.USAGE_NOTIFICATION.
	 */
	public final void startPlayback(String sound) throws IOException {
		DeferredTaskRunner runner = MyFirebaseMessagingService.taskRunner;
		Uri soundUri = AppUtils.getNotificationIconUri(sound);
		Intrinsics.checkNotNull(soundUri);
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(this.activity, soundUri);
			mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(5).build());
			mediaPlayer.prepare();
		} catch (IOException e) {
			mediaPlayer.release();
			throw e;
		}
		mediaPlayer.setVolume(0.75f, 0.75f);
		mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
		mediaPlayer.start();
		this.player = mediaPlayer;
	}

	@JavascriptInterface
	public final void giapFetch() {
		startConnection(new FetchCallback(this));
	}

	/** Connects billing, then starts the purchase of the product named {@code membershipPlan}. */
	@JavascriptInterface
	public final void giapPurchase(String str) {
		Intrinsics.checkNotNullParameter(str, "membershipPlan");
		Objects.toString(this.activity);
		startConnection(new PurchaseFlow(str, this));
	}

	@JavascriptInterface
	public final void playSound(String str) {
		String obj = str;
		// A null sound is ignored; otherwise playback is queued on worker.
		if (obj != null) {
			A1.e_2 task = new A1.e_2(this, 12, obj);
			this.worker.runWhenReady(task);
		}
	}
}
