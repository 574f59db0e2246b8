package app.billing;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Tasks of the JavaScript bridge; {@link #kind} picks which: 12 plays sound {@link #argument} (a
 * failure is logged), 13 hands the product JSON {@link #argument} to the page, 14 releases the
 * finished player {@link #target}.
 */
public final class BridgeTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public BridgeTask(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12:
                try {
                    ((BillingBridge) target).startPlayback((String) argument);
                } catch (Exception ex) {
                    Log.e("BillingBridge", "Could not play sound " + argument, ex);
                }
                break;
            case 13:
                // onGiapFetch is the page's hook for the products.
                ((BillingBridge) target).webView.evaluateJavascript(
                        "window.onGiapFetch && window.onGiapFetch(" + argument + ");", new StringCallback(0));
                break;
            case 14:
            default:
                ((MediaPlayer) target).release();
                break;
        }
    }
}
