package A1;

import android.media.MediaPlayer;
import android.util.Log;

import app.billing.BillingBridge;
import app.billing.StringCallback;

/**
 * Tasks of the JavaScript bridge; {@link #kind} picks which: 12 plays sound {@link #b} (a
 * failure is logged), 13 hands the product JSON {@link #b} to the page, 14 releases the finished
 * player {@link #a}.
 */
public final class e_2 implements Runnable {
    public final Object a;
    public final int kind;
    public final Object b;

    public e_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12:
                try {
                    ((BillingBridge) a).startPlayback((String) b);
                } catch (Exception ex) {
                    Log.e("BillingBridge", "Could not play sound " + b, ex);
                }
                break;
            case 13:
                // onGiapFetch is the page's hook for the products.
                ((BillingBridge) a).webView.evaluateJavascript(
                        "window.onGiapFetch && window.onGiapFetch(" + b + ");", new StringCallback(0));
                break;
            case 14:
            default:
                ((MediaPlayer) a).release();
                break;
        }
    }
}
