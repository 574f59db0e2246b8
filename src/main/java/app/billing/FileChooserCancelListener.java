/*
 * When the file-chooser dialog is cancelled, answers the page's file request with null and clears
 * the activity's stored callback, so the page can request a file again.
 */
package app.billing;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

import net.brimelin.samenchristen.MainActivity;

public final class FileChooserCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        valueCallback.onReceiveValue(null);
        activity.filePathCallback = null;
    }

    public final MainActivity activity;

    public final ValueCallback valueCallback;

    public FileChooserCancelListener(MainActivity activity, ValueCallback valueCallback) {
        this.activity = activity;
        this.valueCallback = valueCallback;
    }
}
