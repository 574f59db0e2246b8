/*
 * Checks install referrer handling under Robolectric. installPlayStore registers a store package
 * and GetInstallReferrerService with the shadow package manager, so a bind to that service gets
 * its binder; the answer comes from a static setter. Starting MainActivity fetches the referrer,
 * stores it as a cookie through CookieManager and creates a done file in the files directory, and
 * a later fetch keeps the first cookie. Direct calls to storeReferrerCookie show how keyed
 * referrers become URL-safe Base64, and parseReferrerValue is checked on its own.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.CookieManager;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.finsky.externalreferrer.GetInstallReferrerService;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import net.brimelin.samenchristen.FirstLaunchReceiver;
import net.brimelin.samenchristen.MainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Registers the referrer stand-in as the Play Store's service, answering with {@code referrer}. */
    public static void installPlayStore(String referrer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        ComponentName service = new ComponentName(store.packageName, GetInstallReferrerService.class.getName());
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.installPackage(store);
        // The service must be known to the package manager and must match the bind intent's
        // action. The binder is taken from a created service instance, so a bindService call with
        // that action connects to it.
        packageManager.addServiceIfNotPresent(service);
        packageManager.addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(GetInstallReferrerService.class).create().get().onBind(null));
        // The referrer is static state, so it persists across tests until noReferrer clears it.
        GetInstallReferrerService.setReferrer(referrer);
    }

    @After
    public void noReferrer() {
        // Clears the static referrer so a value set in one test does not carry into the next.
        GetInstallReferrerService.setReferrer(null);
    }

    private String cookie() {
        return CookieManager.getInstance().getCookie("https://example.com");
    }

    private File done() {
        // Marker file whose existence records that the referrer was handled.
        return new File(context.getFilesDir(), "InstallReferrer_done");
    }

    private String store(String referrer) {
        Bundle bundle = new Bundle();
        bundle.putString("install_referrer", referrer);
        InstallReferrerHelper.storeReferrerCookie(context, new ReferrerDetails(bundle));
        return cookie();
    }

    @Test
    public void firstStartStoresReferrerCookieOnce() throws Exception {
        installPlayStore("abc_1-2");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drains queued main-looper work so the referrer callback has finished before the asserts
        // run.
        ShadowLooper.idleMainLooper();
        assertEquals("utm=abc_1-2", cookie());
        assertTrue(done().exists());

        GetInstallReferrerService.setReferrer("other");
        // A later fetch offering another referrer leaves the first cookie in place.
        FirstLaunchReceiver.installReferrerHelper.fetchInstallReferrer(context);
        ShadowLooper.idleMainLooper();
        assertEquals("utm=abc_1-2", cookie());
    }

    @Test
    public void serviceFailureStoresNothing() {
        // No store package is registered in this test, so the fetch gets no answer, and neither a
        // cookie nor the done file appears.
        FirstLaunchReceiver.installReferrerHelper.fetchInstallReferrer(context);
        ShadowLooper.idleMainLooper();
        assertNull(cookie());
        assertFalse(done().exists());
    }

    @Test
    public void keyedReferrerBecomesUrlSafeBase64OfItsValues() {
        // other characters without the first key: nothing is stored
        assertNull(store("a=b&utm_medium=c"));
        // values in first/second/third order whatever the order of the parts; long values lose
        // their line breaks, padding, '+' and '/'
        String source = "x".repeat(60);
        // The parts arrive as campaign, medium, source, yet the encoded text is source, medium,
        // campaign joined by '/', giving source + "/c?/s>". The empty part from "&&" and the
        // trailing '&' add nothing.
        assertEquals("utm=" + urlSafe(source + "/c?/s>"),
                store("utm_campaign=s>&utm_medium=c?&&utm_source=" + source + "&"));
        // without the second key only the first value is taken
        assertEquals("utm=" + urlSafe("g"), store("utm_source=g&utm_campaign=s"));

        // Takes the text after the first '=' up to any next one, so "k=v=w" gives "v". An empty
        // value or a missing '=' gives null.
        assertEquals("v", InstallReferrerHelper.parseReferrerValue("k=v=w"));
        assertNull(InstallReferrerHelper.parseReferrerValue("k="));
        assertNull(InstallReferrerHelper.parseReferrerValue("k"));
    }

    @Test
    public void referrerCookieOutlivesTheSessionInAnyLanguage() {
        Locale locale = Locale.getDefault();
        // a German device; the cookie store reads dates in English
        Locale.setDefault(Locale.GERMANY);
        // setDefault(Locale) sets every category, so only FORMAT is put back to US and the display
        // locale stays German.
        Locale.setDefault(Locale.Category.FORMAT, Locale.US);
        try {
            store("abc");
        } finally {
            // Restores all categories at once, because setDefault(Locale) also resets FORMAT.
            Locale.setDefault(locale);
        }
        // The value survives the removal of session cookies, which shows the stored cookie carries
        // an expiry.
        CookieManager.getInstance().removeSessionCookies(null);
        assertEquals("utm=abc", cookie());
    }

    /**
     * Builds the expected cookie value: URL-safe Base64 of the UTF-8 bytes, without '=' padding.
     */
    private static String urlSafe(String value) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }
}
