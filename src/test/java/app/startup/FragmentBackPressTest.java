/*
 * Checks that back presses sent to a FragmentManager's dispatcher pop a back stack entry when one
 * exists. Otherwise they fall through to the fallback given to the OnBackPressedDispatcher, and
 * the two counters record which path each press took.
 */
package app.startup;

import static org.junit.Assert.assertEquals;

import androidx.activity.OnBackPressedDispatcher;
import org.junit.Test;

public class FragmentBackPressTest {
    int popped;
    int fallback;

    @Test
    public void backPopsTheFragmentBackStackElseGoesToTheDispatcher() {
        FragmentManager manager = new FragmentManager(new OnBackPressedDispatcher(() -> fallback++));
        manager.enqueue(() -> manager.addToBackStack(() -> popped++));
        manager.onBackPressedDispatcher.onBackPressed();
        assertEquals(1, popped);
        assertEquals(0, fallback);
        // This transaction adds nothing to the back stack, so both later presses reach the
        // fallback.
        manager.enqueue(() -> { });
        manager.onBackPressedDispatcher.onBackPressed();
        manager.onBackPressedDispatcher.onBackPressed();
        assertEquals(1, popped);
        assertEquals(2, fallback);
    }
}
