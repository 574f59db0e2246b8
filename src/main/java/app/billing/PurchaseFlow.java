/*
 * Runs after billing setup with the product details list. It picks the entry matching
 * membershipPlan, wraps it in ProductDetailsParams and BillingFlowParams, then checks the bridge's
 * current BillingClientImpl for readiness and feature support. If the client supports extra params
 * it sends a Bundle-based buy-intent request, otherwise a plain one, and waits on the Future
 * before starting ProxyBillingActivity with the returned BUY_INTENT. Validation failures while
 * building the params throw; failures once a client exists go to client.logFailure, mostly
 * followed by client.notifyPurchaseFlowFailure, and end with Unit.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams;
import com.android.billingclient.api.BillingLogEvent;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.BuyIntentExtraParamsRequest;
import com.android.billingclient.api.BuyIntentRequest;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.BillingHelper;
import com.google.android.gms.internal.play_billing.ImmutableList;
import com.google.android.gms.internal.play_billing.ImmutableListIterator;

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
	public final Object invoke(Object json, Object detailsList) {
		Intrinsics.checkNotNullParameter(bridge, "this$0");

		// The JSON argument must be non-null but is otherwise unused; only the details list
		// decides what is bought.
		Intrinsics.checkNotNullParameter((JSONObject) json, "<unused var>");
		List productDetails = (List) detailsList;
		Intrinsics.checkNotNullParameter(productDetails, "productDetails");
		ProductDetails matchingProduct = null;
		// The first product whose productId equals membershipPlan wins, and later duplicates are ignored.
		// An empty list or no match returns without reporting anything.
		for (Object candidate : productDetails) {
			if (Intrinsics.areEqual(((ProductDetails) candidate).productId, membershipPlan)) {
				matchingProduct = (ProductDetails) candidate;
				break;
			}
		}
		if (matchingProduct == null) {
			return Unit.INSTANCE;
		}
		// This activity later supplies the intent read for PROXY_PACKAGE and starts
		// ProxyBillingActivity.
		Activity activity = bridge.activity;
		// With kind 8, this object acts as a holder for productDetails and offerToken and is
		// passed to the ProductDetailsParams constructor below.
		ProductParamsOrConnectionListener paramsBuilder = new ProductParamsOrConnectionListener(8);
		paramsBuilder.productDetails = matchingProduct;
		// Only a product with a one-time offer gets a token here; otherwise offerToken is left as
		// the holder had it.
		if (matchingProduct.getOneTimePurchaseOfferDetails() != null) {
			matchingProduct.getOneTimePurchaseOfferDetails().getClass();
			String offerToken = matchingProduct.getOneTimePurchaseOfferDetails().offerIdToken;
			if (offerToken != null) {
				paramsBuilder.offerToken = offerToken;
			}
		}
		ProductDetails builderProduct = (ProductDetails) paramsBuilder.productDetails;
		// productDetails was just set to the non-null match, so this check cannot throw on this
		// path.
		if (builderProduct == null) {
			throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
		}
		// A product with subscription offer tokens needs an offerToken. Only a one-time offer sets
		// one above, so such a product without one throws unless the holder already held a token.
		if (builderProduct.subscriptionOfferTokens != null) {
			Object builderOfferToken = paramsBuilder.offerToken;
			if (((String) builderOfferToken) == null) {
				throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
			}
		}
		ProductDetailsParams productParams = new ProductDetailsParams(paramsBuilder);
		List singletonList = AppUtils.singletonList(productParams);
		ArrayList paramsList = new ArrayList<>(singletonList);
		// hasProducts is reused below when hasPackageName is computed.
		boolean hasProducts = !paramsList.isEmpty();
		if (!hasProducts) {
			throw new IllegalArgumentException("Details of the products must be provided.");
		}
		ProductDetailsParams firstParams = (ProductDetailsParams) paramsList.get(0);
		// Index 0 skips the type comparison, so a one-element list passes; later entries must
		// share the first type unless they are play_pass_subs.
		for (int index = 0; index < paramsList.size(); index++) {
			ProductDetailsParams params = (ProductDetailsParams) paramsList.get(index);
			if (params == null) {
				throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
			}
			if (index != 0 && !params.productDetails.productType.equals(firstParams.productDetails.productType) && !params.productDetails.productType.equals("play_pass_subs")) {
				throw new IllegalArgumentException("All products should have same ProductType.");
			}
		}
		// optString gives an empty string for a missing key, so products that all lack packageName
		// compare equal; the check is skipped when either side is play_pass_subs.
		String packageName = firstParams.productDetails.json.optString("packageName");
		Iterator<ProductDetailsParams> paramsIterator = paramsList.iterator();
		while (true) {
			if (!paramsIterator.hasNext()) {
				break;
			}
			ProductDetailsParams next = paramsIterator.next();
			if (!firstParams.productDetails.productType.equals("play_pass_subs") && !next.productDetails.productType.equals("play_pass_subs") && !packageName.equals(next.productDetails.json.optString("packageName"))) {
				throw new IllegalArgumentException("All products must have the same package name.");
			}
		}
		BillingFlowParams flowParams = new BillingFlowParams();
		// This is true whenever the product JSON has a non-empty packageName, and on its own it
		// makes the extra-params check below require client.extraParamsSupported.
		flowParams.hasPackageName = hasProducts && !((ProductDetailsParams) paramsList.get(0)).productDetails.json.optString("packageName").isEmpty();
		flowParams.obfuscatedAccountId = null;
		flowParams.obfuscatedProfileId = null;
		// All ids are null here: isEmpty is true, hasOldPurchaseInfo is !(true && true) = false
		// and hasExternalTransactionId is false, so the either-or check passes.
		boolean isEmpty = TextUtils.isEmpty(null);
		boolean hasOldPurchaseInfo = !(isEmpty && TextUtils.isEmpty(null));
		boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
		if (hasOldPurchaseInfo && hasExternalTransactionId) {
			throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
		}
		// An empty update, with no old token, replacementMode 0 and no external id, keeps
		// prorationMode and the replacement fields out of the bundle later.
		SubscriptionUpdateParams subscriptionUpdate = new SubscriptionUpdateParams();
		subscriptionUpdate.oldPurchaseToken = null;
		subscriptionUpdate.replacementMode = 0;
		subscriptionUpdate.originalExternalTransactionId = null;
		flowParams.subscriptionUpdateParams = subscriptionUpdate;
		// With this empty list, the sku checks and sku branch below see size 0, and every request
		// field comes from productDetailsParamsList.
		flowParams.skuDetailsList = new ArrayList<>();
		flowParams.offerPersonalized = false;
		// productList and flowParams.productDetailsParamsList are the same immutable copy, later
		// read as productParamsList.
		ImmutableList productList = ImmutableList.copyOf(paramsList);
		flowParams.productDetailsParamsList = productList;
		// With no client yet, this returns silently without calling client.logFailure.
		BillingClientImpl client = bridge.billingClient;
		if (client == null) {
			return Unit.INSTANCE;
		}
		// Each check below reports a distinct first code to client.logFailure (12, 2, 9, 18, 19,
		// 20, 21), then client.notifyPurchaseFlowFailure. Check order decides which code a
		// multi-failure reports.
		if (client.purchaseUpdatesReceiver == null || client.purchaseUpdatesReceiver.listener == null) {
			client.logFailure(BillingLogEvent.failure(12, 2, BillingResults.MISSING_PURCHASES_LISTENER));
			return Unit.INSTANCE;
		}
		// A client that exists but is not ready stops here with code 2, before any request is
		// built.
		if (!client.isReady()) {
			BillingResult result = BillingResults.SERVICE_DISCONNECTED;
			client.logFailure(BillingLogEvent.failure(2, 2, result));
			client.notifyPurchaseFlowFailure(result);
			return Unit.INSTANCE;
		}
		// Copied from the empty list set above, so SkuDetailsCast.check receives null.
		ArrayList skuDetailsList = new ArrayList<>();
		skuDetailsList.addAll(flowParams.skuDetailsList);
		ImmutableList productParamsList = flowParams.productDetailsParamsList;
		Iterator skuIterator = skuDetailsList.iterator();
		SkuDetailsCast.check(skuIterator.hasNext() ? skuIterator.next() : null);
		ImmutableListIterator productIterator = (ImmutableListIterator) productParamsList.iterator();
		// The first params entry supplies the productId and productType sent with either request.
		ProductDetailsParams selectedParams = (ProductDetailsParams) (productIterator.hasNext() ? productIterator.next() : null);
		ProductDetails selectedProduct = selectedParams.productDetails;
		String productId = selectedProduct.productId;
		String productType = selectedProduct.productType;
		// Products of type "subs" need client.subscriptionsSupported.
		if (productType.equals("subs") && !client.subscriptionsSupported) {
			Log.isLoggable("BillingClient", Log.WARN);
			BillingResult result = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
			client.logFailure(BillingLogEvent.failure(9, 2, result));
			client.notifyPurchaseFlowFailure(result);
			return Unit.INSTANCE;
		}

		SubscriptionUpdateParams updateParams = flowParams.subscriptionUpdateParams;
		String externalTransactionId = (String) updateParams.originalExternalTransactionId;
		int updateMode = updateParams.replacementMode;
		if ((flowParams.obfuscatedAccountId != null || flowParams.obfuscatedProfileId != null || externalTransactionId != null || updateMode != 0 || flowParams.hasPackageName || flowParams.offerPersonalized) && !client.extraParamsSupported) {
			Log.isLoggable("BillingClient", Log.WARN);
			BillingResult result = BillingResults.EXTRA_PARAMS_NOT_SUPPORTED;
			client.logFailure(BillingLogEvent.failure(18, 2, result));
			client.notifyPurchaseFlowFailure(result);
			return Unit.INSTANCE;
		}
		// skuDetailsList has size 0 here, so this branch is not taken.
		if (skuDetailsList.size() > 1 && !client.multiItemPurchasesSupported) {
			Log.isLoggable("BillingClient", Log.WARN);
			BillingResult result = BillingResults.MULTI_ITEM_NOT_SUPPORTED;
			client.logFailure(BillingLogEvent.failure(19, 2, result));
			client.notifyPurchaseFlowFailure(result);
			return Unit.INSTANCE;
		}
		// productList is never empty at this point, so this path always needs
		// client.productDetailsSupported.
		if (!productList.isEmpty() && !client.productDetailsSupported) {
			Log.isLoggable("BillingClient", Log.WARN);
			BillingResult result = BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED;
			client.logFailure(BillingLogEvent.failure(20, 2, result));
			client.notifyPurchaseFlowFailure(result);
			return Unit.INSTANCE;
		}
		// errorCode is used later only when a non-zero response code comes with a null Bundle.
		Future future;
		int errorCode;
		// client.extraParamsSupported selects the Bundle request, failing with code 78; otherwise the
		// plain request, failing with code 80.
		if (client.extraParamsSupported) {
			// The client's pending-purchases and alternative-billing flags each become a boolean
			// extra only when true.
			boolean enablePendingPurchases = client.pendingPurchasesSupported;
			client.pendingPurchasesParams.getClass();
			client.pendingPurchasesParams.getClass();
			boolean enableAlternativeBilling = client.alternativeBillingEnabled;
			String libraryVersion = client.libraryVersion;
			Bundle bundle = new Bundle();
			// The library version is always written, so the request Bundle is never empty.
			bundle.putString("playBillingLibraryVersion", libraryVersion);
			int prorationMode = flowParams.subscriptionUpdateParams.replacementMode;
			if (prorationMode != 0) {
				bundle.putInt("prorationMode", prorationMode);
			}
			if (!TextUtils.isEmpty(flowParams.obfuscatedAccountId)) {
				bundle.putString("accountId", flowParams.obfuscatedAccountId);
			}
			if (!TextUtils.isEmpty(flowParams.obfuscatedProfileId)) {
				bundle.putString("obfuscatedProfileId", flowParams.obfuscatedProfileId);
			}
			if (flowParams.offerPersonalized) {
				bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
			}
			if (!TextUtils.isEmpty(null)) {
				bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
			}
			if (!TextUtils.isEmpty((String) flowParams.subscriptionUpdateParams.oldPurchaseToken)) {
				bundle.putString("oldSkuPurchaseToken", (String) flowParams.subscriptionUpdateParams.oldPurchaseToken);
			}
			if (!TextUtils.isEmpty(null)) {
				bundle.putString("oldSkuPurchaseId", null);
			}
			if (!TextUtils.isEmpty((String) flowParams.subscriptionUpdateParams.originalExternalTransactionId)) {
				bundle.putString("originalExternalTransactionId", (String) flowParams.subscriptionUpdateParams.originalExternalTransactionId);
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
			// skuDetailsList is empty on this path, so the else branch builds the lists from the
			// product params.
			if (!skuDetailsList.isEmpty()) {
				ArrayList<String> skuDetailsTokens = new ArrayList<>();
				new ArrayList<>();
				new ArrayList<>();
				new ArrayList<>();
				new ArrayList<>();
				Iterator skuDetailsIterator = skuDetailsList.iterator();
				if (skuDetailsIterator.hasNext()) {
					SkuDetailsCast.check(skuDetailsIterator.next());
					throw null;
				}
				if (!skuDetailsTokens.isEmpty()) {
					bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
				}
				if (skuDetailsList.size() > 1) {
					ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
					ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
					if (1 < skuDetailsList.size()) {
						SkuDetailsCast.check(skuDetailsList.get(1));
						throw null;
					}
					bundle.putStringArrayList("additionalSkus", additionalSkus);
					bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
				}
			} else {
				// Capacity is size minus one because index 0 is the primary product; for one
				// product both lists stay empty and are left out of the bundle.
				ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
				ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
				ArrayList<String> skuDetailsTokens = new ArrayList<>();
				ArrayList<String> offerIdTokens = new ArrayList<>();
				ArrayList<String> serializedDocIds = new ArrayList<>();
				// For each product, a non-empty skuDetailsToken and serializedDocid are collected
				// only when present, while offerToken is added every time, even when null, so
				// offer tokens stay aligned with products by index.
				for (int index = 0; index < productParamsList.size(); index++) {
					ProductDetailsParams params = (ProductDetailsParams) productParamsList.get(index);
					ProductDetails details = params.productDetails;
					if (!details.skuDetailsToken.isEmpty()) {
						skuDetailsTokens.add(details.skuDetailsToken);
					}
					offerIdTokens.add(params.offerToken);
					if (!TextUtils.isEmpty(details.serializedDocid)) {
						serializedDocIds.add(details.serializedDocid);
					}
					if (index > 0) {
						additionalSkus.add(((ProductDetailsParams) productParamsList.get(index)).productDetails.productId);
						additionalSkuTypes.add(((ProductDetailsParams) productParamsList.get(index)).productDetails.productType);
					}
				}
				bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
				if (!skuDetailsTokens.isEmpty()) {
					bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
				}
				if (!serializedDocIds.isEmpty()) {
					bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
				}
				// additionalSkus and additionalSkuTypes are put together or not at all, which
				// keeps their entries paired by index.
				if (!additionalSkus.isEmpty()) {
					bundle.putStringArrayList("additionalSkus", additionalSkus);
					bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
				}
			}
			// The offer token list is always put in the else branch, so this always needs
			// client.offerTokenSupported.
			if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokenSupported) {
				BillingResult result = BillingResults.OFFER_TOKEN_NOT_SUPPORTED;
				client.logFailure(BillingLogEvent.failure(21, 2, result));
				client.notifyPurchaseFlowFailure(result);
				return Unit.INSTANCE;
			}
			boolean hasSkuPackageName;
			// The selected product's packageName becomes skuPackageName, and hasSkuPackageName
			// later decides whether request version 15 can be chosen.
			if (!TextUtils.isEmpty(selectedParams.productDetails.json.optString("packageName"))) {
				bundle.putString("skuPackageName", selectedParams.productDetails.json.optString("packageName"));
				hasSkuPackageName = true;
			} else {
				hasSkuPackageName = false;
			}
			if (!TextUtils.isEmpty(null)) {
				bundle.putString("accountName", null);
			}
			// A PROXY_PACKAGE extra on the activity's launching intent is forwarded with that
			// package's versionName, or with the text "package not found" when the package manager
			// cannot find it; a null intent adds nothing.
			Intent activityIntent = activity.getIntent();
			if (activityIntent == null) {
				Log.isLoggable("BillingClient", Log.WARN);
			} else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
				String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
				bundle.putString("proxyPackage", proxyPackage);
				try {
					bundle.putString("proxyPackageVersion",
							client.applicationContext.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
				} catch (PackageManager.NameNotFoundException e) {
					bundle.putString("proxyPackageVersion", "package not found");
				}
			}
			// Version 17 if client.productDetailsSupported and products exist, else 15 if
			// client.skuPackageNameSupported and a skuPackageName was set, else 9 if
			// client.pendingPurchasesSupported, else 6.
			int requestVersion = client.productDetailsSupported && !productParamsList.isEmpty() ? 17 : client.skuPackageNameSupported && hasSkuPackageName ? 15 : client.pendingPurchasesSupported ? 9 : 6;
			// By the version rule above, productDetailsSupported with one product gives 17 even
			// without skuPackageName. A null Future from runWithTimeout is reported below as
			// SERVICE_DISCONNECTED with code 25.
			future = client.runWithTimeout(new BuyIntentExtraParamsRequest(client, requestVersion, productId, productType, flowParams, bundle), 5000L, null, client.mainHandler);
			errorCode = 78;
		} else {
			// The plain request carries only productId, productType and the fixed argument 2, so
			// none of the bundle extras reach it.
			future = client.runWithTimeout(new BuyIntentRequest(client, productId, productType, 2), 5000L, null, client.mainHandler);
			errorCode = 80;
		}

		try {
			if (future == null) {
				BillingResult result = BillingResults.SERVICE_DISCONNECTED;
				client.logFailure(BillingLogEvent.failure(25, 2, result));
				client.notifyPurchaseFlowFailure(result);
				return Unit.INSTANCE;
			}
			// This waits up to 5000 ms for the task passed to client.runWithTimeout.
			Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
			// Only response code 0 goes on to launch; any other code is combined with the Bundle's
			// debug message into the reported BillingResult.
			int responseCode = BillingHelper.getResponseCodeFromBundle("BillingClient", response);
			String debugMessage = BillingHelper.getDebugMessageFromBundle("BillingClient", response);
			if (responseCode != 0) {
				Log.isLoggable("BillingClient", Log.WARN);
				BillingResult result = BillingResults.of(debugMessage, responseCode);
				// Code 23 when a Bundle came back, otherwise errorCode, which is 78 or 80
				// depending on the request branch.
				client.logFailure(BillingLogEvent.failure(response != null ? 23 : errorCode, 2, result));
				client.notifyPurchaseFlowFailure(result);
				return Unit.INSTANCE;
			}
			// ProxyBillingActivity is launched from the bridge's activity with the returned
			// BUY_INTENT PendingIntent as an extra.
			Intent intent = new Intent(activity, ProxyBillingActivity.class);
			intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
			activity.startActivity(intent);
		} catch (TimeoutException | CancellationException e) {
			Log.isLoggable("BillingClient", Log.WARN);
			BillingResult result = BillingResults.SERVICE_TIMEOUT;
			client.logFailure(BillingLogEvent.failure(4, 2, result));
			client.notifyPurchaseFlowFailure(result);
			return Unit.INSTANCE;
		} catch (Exception e) {
			Log.isLoggable("BillingClient", Log.WARN);
			BillingResult result = BillingResults.SERVICE_DISCONNECTED;
			client.logFailure(BillingLogEvent.failure(5, 2, result));
			client.notifyPurchaseFlowFailure(result);
			return Unit.INSTANCE;
		}
		return Unit.INSTANCE;
	}
}
