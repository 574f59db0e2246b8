package app.billing;

import android.view.View;

import net.brimelin.samenchristen.MainActivity;

/** Click listener; {@link #kind} picks the branch. */
public final class ReloadClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ReloadClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3:
            default:
                // The error screen: load the page again.
                ((MainActivity) target).getBinding().webView.reload();
                break;
        }
    }
}
