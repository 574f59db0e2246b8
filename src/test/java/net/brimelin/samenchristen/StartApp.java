/*
 * Runs only the start test through JUnitCore and exits with 0 on success or 1 otherwise, so a
 * command line can launch the activity under Robolectric outside a test suite. An optional
 * install.referrer property is installed before launch, and an empty link falls back to a MAIN
 * intent.
 */
package net.brimelin.samenchristen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.startup.InstallReferrerHelperTest;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The start command (see README): launches MainActivity under Robolectric, with the link given
 * in the system property "link" as the intent's data, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        // Request.method limits the run to start, while the Robolectric runner still sets up the
        // Android environment that the activity needs.
        System.exit(new JUnitCore().run(Request.method(StartApp.class, "start")).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String link = System.getProperty("link", "");
        // The referrer is installed before the activity is built, so it is in place when setup()
        // runs the lifecycle.
        if (System.getProperty("install.referrer") != null) {
            InstallReferrerHelperTest.installPlayStore(System.getProperty("install.referrer"));
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (!link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        System.out.println("loaded URL:     " + Shadows.shadowOf(activity.getBinding().webView).getLastLoadedUrl());
        System.out.println("loading layer:  " + shown(activity.getBinding().loadingView.container));
        System.out.println("progress bar:   " + shown(activity.getBinding().progressBar));
        System.out.println("error screen:   " + shown(activity.getBinding().errorView.container));
        System.out.println("web page:       " + shown(activity.getBinding().webView));
    }

    private static String shown(View view) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both print hidden.
        return view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }
}
