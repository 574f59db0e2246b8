package app.billing;

import A0.u_2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.ProxyBillingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.util.AppUtils;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs once billing is connected: finds the product whose id is {@link #membershipPlan} and
 * launches the Play Billing purchase flow for it.
 */
public final class PurchaseFlow implements Function2 {
	public final String membershipPlan;
	public final BillingBridge bridge;

	public PurchaseFlow(String membershipPlan, BillingBridge bridge) {
		this.membershipPlan = membershipPlan;
		this.bridge = bridge;
	}

	@Override
	public final Object invoke(Object o, Object o2) {
		String membershipPlan = this.membershipPlan;
		BillingBridge bridge = this.bridge;
		Intrinsics.checkNotNullParameter(bridge, "this$0");

		Intrinsics.checkNotNullParameter((JSONObject) o, "<unused var>");
		List productDetails = (List) o2;
		Intrinsics.checkNotNullParameter(productDetails, "productDetails");
		O0.g matchingProduct = null;
		// The first product whose c equals membershipPlan wins, and later duplicates are ignored.
		// An empty list or no match returns without reporting anything.
		for (Object candidate : productDetails) {
			if (Intrinsics.areEqual(((O0.g) candidate).c, membershipPlan)) {
				matchingProduct = (O0.g) candidate;
				break;
			}
		}
		if (matchingProduct == null) {
			return Unit.INSTANCE;
		}
		Activity activity = bridge.activity;
		J0.c_2 paramsBuilder = new J0.c_2(8);
		paramsBuilder.k = matchingProduct;
		if (matchingProduct.a() != null) {
			matchingProduct.a().getClass();
			String offerToken = matchingProduct.a().b;
			if (offerToken != null) {
				paramsBuilder.l = offerToken;
			}
		}
		O0.g builderProduct = (O0.g) paramsBuilder.k;
		if (builderProduct == null) {
			throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
		}
		if (builderProduct.h != null) {
			Object builderOfferToken = paramsBuilder.l;
			if (((String) builderOfferToken) == null) {
				throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
			}
		}
		O0.b_2 productParams = new O0.b_2(paramsBuilder);
		// The list always holds exactly one entry here, so the same-type and same-package checks
		// below cannot fail. Entries of type "play_pass_subs" are exempt from both.
		List singletonList = AppUtils.singletonList(productParams);
		ArrayList paramsList = new ArrayList<>(singletonList);
		boolean hasProducts = !paramsList.isEmpty();
		if (!hasProducts) {
			throw new IllegalArgumentException("Details of the products must be provided.");
		}
		O0.b_2 firstParams = (O0.b_2) paramsList.get(0);
		for (int index = 0; index < paramsList.size(); index++) {
			O0.b_2 params = (O0.b_2) paramsList.get(index);
			if (params == null) {
				throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
			}
			if (index != 0 && !params.a.d.equals(firstParams.a.d) && !params.a.d.equals("play_pass_subs")) {
				throw new IllegalArgumentException("All products should have same ProductType.");
			}
		}
		String packageName = firstParams.a.b.optString("packageName");
		Iterator<O0.b_2> paramsIterator = paramsList.iterator();
		while (true) {
			if (!paramsIterator.hasNext()) {
				break;
			}
			O0.b_2 next = paramsIterator.next();
			if (!firstParams.a.d.equals("play_pass_subs") && !next.a.d.equals("play_pass_subs") && !packageName.equals(next.a.b.optString("packageName"))) {
				throw new IllegalArgumentException("All products must have the same package name.");
			}
		}
		O0.c_2 flowParams = new O0.c_2();
		// This is true whenever the product JSON has a non-empty packageName, and on its own it
		// makes the check at 162 require client.k.
		flowParams.a = hasProducts && !((O0.b_2) paramsList.get(0)).a.b.optString("packageName").isEmpty();
		flowParams.b = null;
		flowParams.c = null;
		boolean isEmpty = TextUtils.isEmpty(null);
		boolean hasOldPurchaseInfo = !(isEmpty && TextUtils.isEmpty(null));
		boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
		if (hasOldPurchaseInfo && hasExternalTransactionId) {
			throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
		}
		D.d_2 subscriptionUpdate = new D.d_2();
		subscriptionUpdate.b = null;
		subscriptionUpdate.a = 0;
		subscriptionUpdate.c = null;
		flowParams.d = subscriptionUpdate;
		flowParams.f = new ArrayList<>();
		flowParams.g = false;
		com.google.android.gms.internal.play_billing.e_2 productList = com.google.android.gms.internal.play_billing.e_2.q(paramsList);
		flowParams.e = productList;
		// With no client yet, this returns silently without calling client.f.
		O0.a_2 client = bridge.billingClient;
		if (client == null) {
			return Unit.INSTANCE;
		}
		// Each check below reports a distinct first code to client.f (12, 2, 9, 18, 19, 20, 21),
		// then client.c. Check order decides which code a multi-failure reports.
		if (client.d == null || client.d.l == null) {
			client.f(O0.l_2.a(12, 2, O0.n_2.n));
			return Unit.INSTANCE;
		}
		if (!client.a()) {
			O0.d_2 result = O0.n_2.g;
			client.f(O0.l_2.a(2, 2, result));
			client.c(result);
			return Unit.INSTANCE;
		}
		ArrayList skuDetailsList = new ArrayList<>();
		skuDetailsList.addAll(flowParams.f);
		com.google.android.gms.internal.play_billing.e_2 productParamsList = flowParams.e;
		Iterator skuIterator = skuDetailsList.iterator();
		u_2.r(skuIterator.hasNext() ? skuIterator.next() : null);
		com.google.android.gms.internal.play_billing.c_2 productIterator = (com.google.android.gms.internal.play_billing.c_2) productParamsList.iterator();
		O0.b_2 selectedParams = (O0.b_2) (productIterator.hasNext() ? productIterator.next() : null);
		O0.g selectedProduct = selectedParams.a;
		String productId = selectedProduct.c;
		String productType = selectedProduct.d;
		// Products of type "subs" need client.i.
		if (productType.equals("subs") && !client.i) {
			int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
			Log.isLoggable("BillingClient", 5);
			O0.d_2 result = O0.n_2.i;
			client.f(O0.l_2.a(9, 2, result));
			client.c(result);
			return Unit.INSTANCE;
		}

		D.d_2 updateParams = flowParams.d;
		String externalTransactionId = (String) updateParams.c;
		int updateMode = updateParams.a;
		if ((flowParams.b != null || flowParams.c != null || externalTransactionId != null || updateMode != 0 || flowParams.a || flowParams.g) && !client.k) {
			int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
			Log.isLoggable("BillingClient", 5);
			O0.d_2 result = O0.n_2.d;
			client.f(O0.l_2.a(18, 2, result));
			client.c(result);
			return Unit.INSTANCE;
		}
		if (skuDetailsList.size() > 1 && !client.o) {
			int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
			Log.isLoggable("BillingClient", 5);
			O0.d_2 result = O0.n_2.j;
			client.f(O0.l_2.a(19, 2, result));
			client.c(result);
			return Unit.INSTANCE;
		}
		// productList is never empty at this point, so this path always needs client.p.
		if (!productList.isEmpty() && !client.p) {
			int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
			Log.isLoggable("BillingClient", 5);
			O0.d_2 result = O0.n_2.l;
			client.f(O0.l_2.a(20, 2, result));
			client.c(result);
			return Unit.INSTANCE;
		}
		Future future;
		int errorCode;
		// client.k selects the Bundle request, failing with code 78; otherwise the plain request,
		// failing with code 80.
		if (client.k) {
			boolean enablePendingPurchases = client.l;
			client.t.getClass();
			client.t.getClass();
			boolean enableAlternativeBilling = client.u;
			String libraryVersion = client.b;
			Bundle bundle = new Bundle();
			bundle.putString("playBillingLibraryVersion", libraryVersion);
			int prorationMode = flowParams.d.a;
			if (prorationMode != 0) {
				bundle.putInt("prorationMode", prorationMode);
			}
			if (!TextUtils.isEmpty(flowParams.b)) {
				bundle.putString("accountId", flowParams.b);
			}
			if (!TextUtils.isEmpty(flowParams.c)) {
				bundle.putString("obfuscatedProfileId", flowParams.c);
			}
			if (flowParams.g) {
				bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
			}
			if (!TextUtils.isEmpty(null)) {
				bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
			}
			if (!TextUtils.isEmpty((String) flowParams.d.b)) {
				bundle.putString("oldSkuPurchaseToken", (String) flowParams.d.b);
			}
			if (!TextUtils.isEmpty(null)) {
				bundle.putString("oldSkuPurchaseId", null);
			}
			if (!TextUtils.isEmpty((String) flowParams.d.c)) {
				bundle.putString("originalExternalTransactionId", (String) flowParams.d.c);
			}
			if (!TextUtils.isEmpty(null)) {
				bundle.putString("paymentsPurchaseParams", null);
			}
			if (enablePendingPurchases) {
				bundle.putBoolean("enablePendingPurchases", true);
			}
			if (enableAlternativeBilling) {
				bundle.putBoolean("enableAlternativeBilling", true);
			}
			// skuDetailsList is always empty here, so the else branch runs.
			if (!skuDetailsList.isEmpty()) {
				ArrayList<String> skuDetailsTokens = new ArrayList<>();
				new ArrayList<>();
				new ArrayList<>();
				new ArrayList<>();
				new ArrayList<>();
				Iterator skuDetailsIterator = skuDetailsList.iterator();
				if (skuDetailsIterator.hasNext()) {
					u_2.r(skuDetailsIterator.next());
					throw null;
				}
				if (!skuDetailsTokens.isEmpty()) {
					bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
				}
				if (skuDetailsList.size() > 1) {
					ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
					ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
					if (1 < skuDetailsList.size()) {
						u_2.r(skuDetailsList.get(1));
						throw null;
					}
					bundle.putStringArrayList("additionalSkus", additionalSkus);
					bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
				}
			} else {
				// A null offer token is still added, so both lists stay the same length. Only
				// products after the first go into additionalSkus; with 3 products it holds ids 2
				// and 3.
				ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
				ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
				ArrayList<String> skuDetailsTokens = new ArrayList<>();
				ArrayList<String> offerIdTokens = new ArrayList<>();
				ArrayList<String> serializedDocIds = new ArrayList<>();
				for (int index = 0; index < productParamsList.size(); index++) {
					O0.b_2 params = (O0.b_2) productParamsList.get(index);
					O0.g details = params.a;
					if (!details.f.isEmpty()) {
						skuDetailsTokens.add(details.f);
					}
					offerIdTokens.add(params.b);
					if (!TextUtils.isEmpty(details.g)) {
						serializedDocIds.add(details.g);
					}
					if (index > 0) {
						additionalSkus.add(((O0.b_2) productParamsList.get(index)).a.c);
						additionalSkuTypes.add(((O0.b_2) productParamsList.get(index)).a.d);
					}
				}
				bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
				if (!skuDetailsTokens.isEmpty()) {
					bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
				}
				if (!serializedDocIds.isEmpty()) {
					bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
				}
				if (!additionalSkus.isEmpty()) {
					bundle.putStringArrayList("additionalSkus", additionalSkus);
					bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
				}
			}
			// The offer token list is always put in the else branch, so this always needs
			// client.m.
			if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.m) {
				O0.d_2 result = O0.n_2.k;
				client.f(O0.l_2.a(21, 2, result));
				client.c(result);
				return Unit.INSTANCE;
			}
			boolean hasSkuPackageName;
			if (!TextUtils.isEmpty(selectedParams.a.b.optString("packageName"))) {
				bundle.putString("skuPackageName", selectedParams.a.b.optString("packageName"));
				hasSkuPackageName = true;
			} else {
				hasSkuPackageName = false;
			}
			if (!TextUtils.isEmpty(null)) {
				bundle.putString("accountName", null);
			}
			Intent activityIntent = activity.getIntent();
			if (activityIntent == null) {
				int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
				Log.isLoggable("BillingClient", 5);
			} else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
				String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
				bundle.putString("proxyPackage", proxyPackage);
				try {
					bundle.putString("proxyPackageVersion",
							client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
				} catch (PackageManager.NameNotFoundException e) {
					bundle.putString("proxyPackageVersion", "package not found");
				}
			}
			// Version 17 if client.p and products exist, else 15 if client.n and a skuPackageName
			// was set, else 9 if client.l, else 6.
			int requestVersion = client.p && !productParamsList.isEmpty() ? 17 : client.n && hasSkuPackageName ? 15 : client.l ? 9 : 6;
			future = client.e(new O0.j(client, requestVersion, productId, productType, flowParams, bundle), 5000L, null, client.c);
			errorCode = 78;
		} else {
			future = client.e(new O0.i_2(client, productId, productType, 2), 5000L, null, client.c);
			errorCode = 80;
		}

		try {
			if (future == null) {
				O0.d_2 result = O0.n_2.g;
				client.f(O0.l_2.a(25, 2, result));
				client.c(result);
				return Unit.INSTANCE;
			}
			// This waits up to 5000 ms for the task passed to client.e.
			Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
			int responseCode = com.google.android.gms.internal.play_billing.o_2.a("BillingClient", response);
			String debugMessage = com.google.android.gms.internal.play_billing.o_2.c("BillingClient", response);
			if (responseCode != 0) {
				Log.isLoggable("BillingClient", 5);
				O0.d_2 result = O0.n_2.a(debugMessage, responseCode);
				// A non-zero code with a response Bundle reports 23; with no Bundle it reports 78
				// or 80.
				client.f(O0.l_2.a(response != null ? 23 : errorCode, 2, result));
				client.c(result);
				return Unit.INSTANCE;
			}
			// The purchase result does not come back to this method.
			Intent intent = new Intent(activity, ProxyBillingActivity.class);
			intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
			activity.startActivity(intent);
		} catch (TimeoutException | CancellationException e) {
			int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
			Log.isLoggable("BillingClient", 5);
			O0.d_2 result = O0.n_2.h;
			client.f(O0.l_2.a(4, 2, result));
			client.c(result);
			return Unit.INSTANCE;
		} catch (Exception e) {
			int logLevel = com.google.android.gms.internal.play_billing.o_2.a;
			Log.isLoggable("BillingClient", 5);
			O0.d_2 result = O0.n_2.g;
			client.f(O0.l_2.a(5, 2, result));
			client.c(result);
			return Unit.INSTANCE;
		}
		O0.d_2 okResult = O0.n_2.a;
		return Unit.INSTANCE;
	}
}
