/*
 * Drives MainActivity under Robolectric and checks what the app loads and shows, through the view
 * binding and the shadows of its WebView, the activity and system services. Each test builds a
 * fresh activity, either with start or with an ActivityController when lifecycle steps are needed.
 * It then calls the WebView clients, intents, back dispatcher or lifecycle directly and asserts on
 * shadow state such as the last loaded URL or the next started activity. The request and error
 * helpers build minimal WebResourceRequest and WebResourceError objects, so the clients' callbacks
 * can be invoked without any network.
 */
package net.brimelin.samenchristen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;
import java.util.Map;

import app.billing.AppWebViewClient;
import app.billing.BillingBridge;
import app.billing.ProgressWebChromeClient;
import app.startup.ForegroundObserver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so
     * onCreate has already run before any assertion.
     */
    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Every request reports itself as a main-frame GET with a user gesture and no redirect, so
     * only the URL differs between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void startLoadsTheSiteWithBridgeClientsAndLoadingLayer() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        WebView webView = activity.getBinding().webView;
        ShadowWebView shadow = shadowOf(webView);
        // A plain MAIN intent carries no link, so the expected first load is the site's root over
        // https.
        assertEquals("https://example.com/", shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("android") instanceof BillingBridge);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // MIXED_CONTENT_NEVER_ALLOW stops an https page from loading http subresources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertTrue(shadow.getWebViewClient() instanceof AppWebViewClient);
        assertTrue(shadow.getWebChromeClient() instanceof ProgressWebChromeClient);
        // Before any progress callback, the loading layer covers the page and the error screen is
        // hidden.
        assertEquals(View.VISIBLE, activity.getBinding().loadingView.container.getVisibility());
        assertEquals(View.GONE, activity.getBinding().errorView.container.getVisibility());
    }

    @Test
    public void linksFromIntentsLoadOverHttpsOnceEach() {
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/news/")));
        ShadowWebView shadow = shadowOf(activity.getBinding().webView);
        assertEquals("https://example.com/news/", shadow.getLastLoadedUrl());

        // onNewIntent is called directly on the running activity; here the link travels in the
        // "cta" extra rather than in the intent's data.
        activity.onNewIntent(new Intent(activity, MainActivity.class).putExtra("cta", "https://example.com/offer"));
        assertEquals("https://example.com/offer", shadow.getLastLoadedUrl());

        // The same page with a trailing '/' is not loaded again.
        shadow.pushEntryToHistory("https://example.com/same/");
        // pushEntryToHistory sets the URL the shadow reports as current without counting as a
        // load, so getLastLoadedUrl still reads /offer afterwards.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/same")));
        assertEquals("https://example.com/offer", shadow.getLastLoadedUrl());

        // Other hosts and schemes, and a message without a link, load nothing.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.org/x")));
        // The javascript scheme must load nothing even though its host matches the site.
        activity.onNewIntent(new Intent(activity, MainActivity.class).putExtra("cta", "javascript://example.com/%0Ax()"));
        // The cast selects the String overload of putExtra, so the extra is present with a null
        // value.
        activity.onNewIntent(new Intent(activity, MainActivity.class).putExtra("cta", (String) null));
        // The URL is still /offer after all three intents, which shows that none of them started a
        // load.
        assertEquals("https://example.com/offer", shadow.getLastLoadedUrl());
    }

    @Test
    public void linksOfTheProviderStayInsideAndOthersOpenOutside() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        WebView webView = activity.getBinding().webView;
        AppWebViewClient client = (AppWebViewClient) shadowOf(webView).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://www.example.com/a")));
        // Returning true for an http link of the site means the client loads the https form
        // itself, as the next assertion checks.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("http://example.com/b")));
        assertEquals("https://example.com/b", shadowOf(webView).getLastLoadedUrl());

        // No app for the link: nothing opens, and the WebView does not load it.
        shadowOf(activity).clearNextStartedActivities();
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://other.org/c")));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once a browser is registered for the external link, the client opens it through a
        // chooser whose EXTRA_INTENT is the view intent, pinned to that browser's package.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.org/c"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://other.org/c")));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent opened = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.browser", opened.getPackage());
        assertEquals("https://other.org/c", opened.getDataString());
    }

    @Test
    public void loadErrorShowsErrorScreenAndRetryReloads() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        WebView webView = activity.getBinding().webView;
        AppWebViewClient client = (AppWebViewClient) shadowOf(webView).getWebViewClient();
        View errorScreen = activity.getBinding().errorView.container;
        View loading = activity.getBinding().loadingView.container;

        // Errors of other hosts are ignored.
        client.onReceivedError(webView, request("https://cdn.other.org/x.js"), error(-2, "lost"));
        assertEquals(View.GONE, errorScreen.getVisibility());

        client.onReceivedError(webView, request("https://example.com/"), error(-2, "net::ERR_NAME_NOT_RESOLVED"));
        assertEquals(View.VISIBLE, errorScreen.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        // The message is the load_error string followed by the error code and the description,
        // joined by spaces.
        assertEquals(activity.getString(R.string.load_error) + " -2 net::ERR_NAME_NOT_RESOLVED",
                activity.getBinding().errorView.message.getText().toString());
        // The error stays through the end of the failed load.
        client.onPageFinished(webView, "https://example.com/");
        assertEquals(View.VISIBLE, errorScreen.getVisibility());

        // A click on the error screen is expected to call reload once; the screen hides only when
        // a new load starts and finishes.
        errorScreen.performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        client.onPageStarted(webView, "https://example.com/", null);
        client.onPageFinished(webView, "https://example.com/");
        assertEquals(View.GONE, errorScreen.getVisibility());
    }

    @Test
    public void progressBarShowsThenHidesAfterTheLoadAndPageShowsFrom80() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        WebView webView = activity.getBinding().webView;
        ProgressWebChromeClient chrome = (ProgressWebChromeClient) shadowOf(webView).getWebChromeClient();
        View bar = activity.getBinding().progressBar;

        // At 30 the bar is shown and the loading layer still covers the page.
        chrome.onProgressChanged(webView, 30);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, activity.getBinding().loadingView.container.getVisibility());
        // 85 is above the 80 threshold, so the loading layer goes while the bar stays.
        chrome.onProgressChanged(webView, 85);
        assertEquals(View.GONE, activity.getBinding().loadingView.container.getVisibility());
        // After 100 the bar hides with a delay: it is still visible at 200 ms and gone by 260 ms,
        // so the delay lies between the two.
        chrome.onProgressChanged(webView, 100);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void backGoesBackInHistoryElseFinishesAndIsUnregisteredOnDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowWebView shadow = shadowOf(activity.getBinding().webView);

        // setCanGoBack decides what the back callback does: with history it goes back and the
        // activity stays, and without history the activity finishes.
        shadow.setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadow.setCanGoBack(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        // The callback is enabled while the activity lives; after destroy the dispatcher reports
        // no enabled callbacks.
        assertTrue(activity.getOnBackPressedDispatcher().hasEnabledCallbacks());
        controller.pause().stop().destroy();
        assertFalse(activity.getOnBackPressedDispatcher().hasEnabledCallbacks());
    }

    @Test
    public void asksForNotificationsClearsThemOnResumeAndTracksForeground() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // setup() alone triggers the POST_NOTIFICATIONS request; only the first requested
        // permission is checked.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.POST_NOTIFICATIONS));
        // isForeground is a static flag, so its value carries across tests in the same process,
        // and each assertion here follows a lifecycle step.
        assertTrue(ForegroundObserver.isForeground);

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The channel and notification 7 are posted so that resume has something to clear; a count
        // of 0 after resume shows that existing notifications were cancelled.
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(7, new Notification.Builder(activity, "c").setSmallIcon(R.drawable.ic_notification_logo).build());
        controller.pause();
        assertFalse(ForegroundObserver.isForeground);
        controller.resume();
        assertEquals(0, shadowOf(manager).size());
        assertTrue(ForegroundObserver.isForeground);
    }

    /**
     * An anonymous subclass of the abstract WebResourceError that returns the fixed code and
     * description passed to it.
     */
    private static WebResourceError error(int code, String description) {
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return description; }
        };
    }
}
