package app.startup;

import androidx.activity.OnBackPressedDispatcher;

import java.util.ArrayList;

/**
 * A small fragment manager: queued actions, a back stack of entries that undo themselves when
 * popped, and its back handler on the activity's dispatcher. The handler is
 * enabled while actions are queued or the back stack holds entries.
 */
public final class FragmentManager {
    public final ArrayList<Runnable> pendingActions = new ArrayList<>();
    public final ArrayList<Runnable> backStack = new ArrayList<>();
    public final OnBackPressedDispatcher onBackPressedDispatcher;
    public final BackPressHandler onBackPressedCallback;

    public FragmentManager(OnBackPressedDispatcher dispatcher) {
        this.onBackPressedDispatcher = dispatcher;
        this.onBackPressedCallback = new BackPressHandler(this);
        dispatcher.addCallback(onBackPressedCallback);
    }

    /** Queues an action to run on the next {@link #execPendingActions}. */
    public void enqueue(Runnable action) {
        pendingActions.add(action);
        updateBackEnabled();
    }

    /** Adds a back stack entry; popping it runs undo. */
    public void addToBackStack(Runnable undo) {
        backStack.add(undo);
        updateBackEnabled();
    }

    /**
     * Runs the queued actions, including any they queue; returns whether one ran. This manager
     * saves no state, so allowStateLoss changes nothing.
     */
    public boolean execPendingActions(boolean allowStateLoss) {
        boolean ran = false;
        while (!pendingActions.isEmpty()) {
            pendingActions.remove(0).run();
            ran = true;
        }
        updateBackEnabled();
        return ran;
    }

    /** Pops the top back stack entry now, running its undo; false when the stack is empty. */
    public boolean popBackStackImmediate() {
        execPendingActions(true);
        if (backStack.isEmpty()) {
            return false;
        }
        backStack.remove(backStack.size() - 1).run();
        updateBackEnabled();
        return true;
    }

    private void updateBackEnabled() {
        onBackPressedCallback.enabled = !pendingActions.isEmpty() || !backStack.isEmpty();
        onBackPressedCallback.setEnabled(onBackPressedCallback.enabled);
    }
}
