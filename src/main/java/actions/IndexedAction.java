package actions;

import android.widget.ProgressBar;

import app.billing.ProgressWebChromeClient;

/** Runnable; {@link #kind} picks the branch. */
public final class IndexedAction implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11:
            default:
                // The page has loaded: hide the progress bar.
                ((ProgressWebChromeClient) target).progressBar.setVisibility(ProgressBar.GONE);
                break;
        }
    }
}
