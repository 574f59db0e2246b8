package app.startup;

import static org.junit.Assert.assertEquals;

import androidx.activity.OnBackPressedDispatcher;
import e0.F_2;
import org.junit.Test;

public class FragmentBackPressTest {
    int popped;
    int fallback;

    @Test
    public void backPopsTheFragmentBackStackElseGoesToTheDispatcher() {
        F_2 manager = new F_2(new OnBackPressedDispatcher(() -> fallback++));
        manager.enqueue(() -> manager.addToBackStack(() -> popped++));
        manager.g.onBackPressed();
        assertEquals(1, popped);
        assertEquals(0, fallback);
        manager.enqueue(() -> { });
        manager.g.onBackPressed();
        manager.g.onBackPressed();
        assertEquals(1, popped);
        assertEquals(2, fallback);
    }
}
