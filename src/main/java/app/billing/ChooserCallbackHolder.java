package app.billing;

import android.net.Uri;
import android.webkit.ValueCallback;

import callbacks.Callback;
import results.NoValue;

/**
 * Holds one file-chooser callback, fixed at construction.
 */
public final class ChooserCallbackHolder {
    public final Callback<? super ValueCallback<Uri[]>, NoValue> callback;

    public ChooserCallbackHolder(Callback<? super ValueCallback<Uri[]>, NoValue> callback) {
        this.callback = callback;
    }
}
