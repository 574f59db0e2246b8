package app.startup;

import androidx.lifecycle.d_2;
import androidx.lifecycle.r_2;

/** Tracks whether the app is currently in the foreground. */
public final class ForegroundObserver implements d_2 {
    /**
     * The state is static, so every instance shares the same foreground flag.
     */
    public static final ForegroundObserver INSTANCE = new ForegroundObserver();
    public static boolean isForeground;

	@Override
    public final void d(r_2 lifecycleOwner) {
        isForeground = false;
    }

	@Override
    public final void b(r_2 lifecycleOwner) {
    }

	@Override
    public final void a(r_2 lifecycleOwner) {
        isForeground = true;
    }

	/**
	 * The app counts as foreground from onStart until the next onStop. The calls a and d also set
	 * the flag.
	 */
	@Override
    public final void onStart(r_2 lifecycleOwner) {
        isForeground = true;
    }

	@Override
    public final void onStop(r_2 lifecycleOwner) {
        isForeground = false;
    }

	@Override
    public final void onDestroy(r_2 lifecycleOwner) {
    }
}
