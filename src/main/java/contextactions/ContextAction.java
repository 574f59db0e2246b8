package contextactions;

import android.content.Context;

import app.billing.AppWebViewClient;
import app.util.AppUtils;

/** Runnable on a context; {@link #kind} picks the branch. */
public final class ContextAction implements Runnable {
    public final Context context;
    public final int kind;
    public final Object target;

    public ContextAction(Context context, int kind, Object target) {
        this.context = context;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15:
            default:
                // A page has started: hand it the FCM token.
                AppUtils.showFcmToken(context, ((AppWebViewClient) target).webView);
                break;
        }
    }
}
