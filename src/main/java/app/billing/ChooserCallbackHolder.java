/*
 * Wraps a function that receives the WebView's file-chooser callback, so it can be stored and
 * passed around as one object.
 */
package app.billing;

import android.net.Uri;
import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ChooserCallbackHolder {
    public final Function1<? super ValueCallback<Uri[]>, Unit> callback;

    public ChooserCallbackHolder(Function1<? super ValueCallback<Uri[]>, Unit> callback) {
        this.callback = callback;
    }
}
