/*
 * Ignores the string it receives and calls AppUtils.showFcmToken with the stored context and
 * WebView.
 */
package app.billing;

import android.content.Context;
import android.webkit.WebView;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import app.util.AppUtils;

public final class WebViewLoadCallback implements Function1<String, Unit> {
    public final Context context;
    public final WebView webView;

    public WebViewLoadCallback(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public Unit invoke(String str) {
        AppUtils.showFcmToken(context, webView);
        return Unit.INSTANCE;
    }
}
