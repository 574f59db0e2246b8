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
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public ThreeArgRunnable(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // Loads the emoji metadata on the executor's own thread, reports the outcome to
                // the callback, then ends the executor.
                LoaderCallback callback = (LoaderCallback) b;
                try {
                    callback.onLoaded(EmojiFontProvider.find(((ContextFactory) a).context));
                } catch (Throwable t) {
                    callback.onFailed(t);
                } finally {
                    ((ThreadPoolExecutor) c).shutdown();
                }
                return;
            }
            case 3: {
                // Hands the FCM token to the page.
                String token = (String) b;
                WebView webView = (WebView) c;
                webView.evaluateJavascript("window.setFcmToken && window.setFcmToken(" + JSONObject.quote(token) + ");", new StringCallback(0));
                return;
            }
            default:
                return;
        }
    }
}
