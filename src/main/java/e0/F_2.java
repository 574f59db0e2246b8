package e0;

import androidx.activity.OnBackPressedDispatcher;

import app.startup.BackPressHandler;

import java.util.ArrayList;

/**
 * A small fragment manager: queued actions, a back stack of entries that undo themselves when
 * popped, and its back handler {@link #h} on the activity's dispatcher {@link #g}. The handler is
 * enabled while actions are queued or the back stack holds entries.
 */
public final class F_2 {
    public final ArrayList<Runnable> pendingActions = new ArrayList<>();
    public final ArrayList<Runnable> backStack = new ArrayList<>();
    public final OnBackPressedDispatcher g;
    public final BackPressHandler h;

    public F_2(OnBackPressedDispatcher dispatcher) {
        this.g = dispatcher;
        this.h = new BackPressHandler(this);
        dispatcher.addCallback(h);
    }

    /** Queues an action to run on the next {@link #x}. */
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
    public boolean x(boolean allowStateLoss) {
        boolean ran = false;
        while (!pendingActions.isEmpty()) {
            pendingActions.remove(0).run();
            ran = true;
        }
        updateBackEnabled();
        return ran;
    }

    /** Pops the top back stack entry now, running its undo; false when the stack is empty. */
    public boolean L() {
        x(true);
        if (backStack.isEmpty()) {
            return false;
        }
        backStack.remove(backStack.size() - 1).run();
        updateBackEnabled();
        return true;
    }

    private void updateBackEnabled() {
        h.enabled = !pendingActions.isEmpty() || !backStack.isEmpty();
        h.setEnabled(h.enabled);
    }
}
