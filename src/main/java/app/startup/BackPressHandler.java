/*
 * Handles back presses in one of two ways, chosen by the constructor that is used. Kind 0 belongs
 * to a MainActivity: it goes back in the activity's web view, or finishes the activity. Kind 1
 * belongs to a FragmentManager: it pops the back stack, or passes the press on to the manager's
 * dispatcher. The dispatcher calls handleOnBackPressed, which forwards to handleBackPress.
 */
package app.startup;

import androidx.activity.OnBackPressedCallback;

import java.util.concurrent.CopyOnWriteArrayList;

import net.brimelin.samenchristen.MainActivity;
import kotlin.jvm.functions.Function0;

public final class BackPressHandler extends OnBackPressedCallback {
    public Function0 callbackHolder;
    public boolean enabled;
    /** 0: back navigation of the activity's web view, 1: back navigation of the fragment manager. */
    public int kind;
    /**
     * Starts with one Cancellable that removes this callback.
     */
    public final CopyOnWriteArrayList callbacks;
    public Object owner;

    /**
     * Enabled from the start, so the dispatcher routes back presses here at once.
     */
    public BackPressHandler(MainActivity mainActivity) {
        this(true);
        this.kind = 0;
        this.owner = mainActivity;
    }

    public final void handleBackPress() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.owner;
                // The web view history is walked page by page, and the activity finishes only when
                // there is no page left to go back to.
                if (mainActivity.getBinding().webView.canGoBack()) {
                    mainActivity.getBinding().webView.goBack();
                    break;
                } else {
                    mainActivity.finish();
                    break;
                }
            default:
                // Every kind other than 0 takes this path, so the owner must be a FragmentManager.
                FragmentManager fragmentManager = (FragmentManager) this.owner;
                fragmentManager.execPendingActions(true);
                // When the manager's own callback is enabled, the back stack pops at once.
                // Otherwise, the press goes on to the dispatcher.
                if (fragmentManager.onBackPressedCallback.enabled) {
                    fragmentManager.popBackStackImmediate();
                    break;
                } else {
                    fragmentManager.onBackPressedDispatcher.onBackPressed();
                    break;
                }
        }
    }

    /**
     * The other two constructors chain here first, and only then set kind and owner.
     */
    public BackPressHandler(boolean enabled) {
        super(enabled);
        this.enabled = enabled;
        this.callbacks = new CopyOnWriteArrayList();
        // Cancelling the entries unregisters this callback from every dispatcher it was added to.
        this.callbacks.add((Cancellable) this::remove);
    }

    @Override
    public void handleOnBackPressed() {
        handleBackPress();
    }

    /**
     * Starts disabled, so the dispatcher skips this callback until it is enabled.
     */
    public BackPressHandler(FragmentManager fragmentManager) {
        this(false);
        this.kind = 1;
        this.owner = fragmentManager;
    }
}
