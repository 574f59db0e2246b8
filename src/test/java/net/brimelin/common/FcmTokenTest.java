/*
 * Checks how the messaging token moves through the app. Starting MainActivity fetches a token,
 * keeps it under "fcm_token" in the preferences and, once a page starts in the activity's WebView,
 * evaluates a script containing it. AppUtils.showFcmToken uses a cached token without starting any
 * service. Without one, it fetches, stores and hands a new token to MyFirebaseMessagingService,
 * and the service in turn saves a token it is sent.
 */
package net.brimelin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

import net.brimelin.samenchristen.MainActivity;
import net.brimelin.samenchristen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class FcmTokenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = app.getSharedPreferences(app.getString(R.string.fcm_preferences), 0);

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of draining the main looper plus a 50 ms sleep make up the 10 seconds. The
        // final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String script(WebView webView) {
        // String.valueOf turns a missing script into "null", so the contains checks never meet a
        // null reference.
        return String.valueOf(shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void startFetchesAndKeepsTheTokenAndAStartedPageReceivesIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> preferences.getString("fcm_token", null) != null);
        String token = preferences.getString("fcm_token", null);

        WebView webView = activity.getBinding().webView;
        // Fires the page-start callback directly; the last evaluated script must then come to
        // contain the stored token.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://example.com/", null);
        await(() -> script(webView).contains(token));
    }

    @Test
    public void tokenIsFetchedOnlyWithoutACachedOneAndTheServiceKeepsNewOnes() throws Exception {
        WebView webView = new WebView(app);
        preferences.edit().putString("fcm_token", "cached-token").commit();
        // With a token cached, the script gets it in quotes and no service is started.
        AppUtils.showFcmToken(app, webView);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(script(webView).contains("\"cached-token\""));
        assertEquals(null, shadowOf(app).getNextStartedService());

        // Without a cached token one is made, kept, told to the service and handed to the page.
        preferences.edit().clear().commit();
        // Clearing the preferences forces a fresh fetch. The stored token is awaited first because
        // the script check needs its value.
        AppUtils.showFcmToken(app, webView);
        await(() -> preferences.getString("fcm_token", null) != null);
        String token = preferences.getString("fcm_token", null);
        await(() -> script(webView).contains("\"" + token + "\""));
        // The service intent started by the fetch names MyFirebaseMessagingService and carries the
        // token under "token".
        Intent newToken = shadowOf(app).getNextStartedService();
        assertEquals(MyFirebaseMessagingService.class.getName(), newToken.getComponent().getClassName());
        assertEquals(token, newToken.getStringExtra("token"));

        // The service keeps a new token it is told of.
        preferences.edit().clear().commit();
        // Replaying that same intent into the service, after clearing the preferences, shows the
        // service itself stores the token.
        Robolectric.buildService(MyFirebaseMessagingService.class, newToken).create().startCommand(0, 1);
        await(() -> token.equals(preferences.getString("fcm_token", null)));
    }
}
