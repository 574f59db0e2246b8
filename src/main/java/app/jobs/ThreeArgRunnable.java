package app.jobs;

import android.webkit.WebView;

import app.billing.StringCallback;
import app.emoji.EmojiFontProvider;
import app.emoji.LoaderCallback;
import app.util.ContextFactory;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/** Runnable holding three values; {@link #kind} picks the branch. */
public final class ThreeArgRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ThreeArgRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // Loads the emoji metadata on the executor's own thread, reports the outcome to
                // the callback, then ends the executor.
                LoaderCallback callback = (LoaderCallback) second;
                try {
                    callback.onLoaded(EmojiFontProvider.find(((ContextFactory) first).context));
                } catch (Throwable t) {
                    callback.onFailed(t);
                } finally {
                    ((ThreadPoolExecutor) third).shutdown();
                }
                return;
            }
            case 3: {
                // Hands the FCM token to the page.
                String token = (String) second;
                WebView webView = (WebView) third;
                webView.evaluateJavascript("window.setFcmToken && window.setFcmToken(" + JSONObject.quote(token) + ");", new StringCallback(0));
                return;
            }
            default:
                return;
        }
    }
}
