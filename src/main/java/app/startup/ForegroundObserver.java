package app.startup;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** Tracks whether the app is currently in the foreground. */
public final class ForegroundObserver implements DefaultLifecycleObserver {
    /**
     * The state is static, so every instance shares the same foreground flag.
     */
    public static final ForegroundObserver INSTANCE = new ForegroundObserver();
    public static boolean isForeground;

	@Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
        isForeground = false;
    }

	@Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
    }

	@Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        isForeground = true;
    }

	/**
	 * The app counts as foreground from onStart until the next onStop. The calls onResume and
	 * onPause also set the flag.
	 */
	@Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
        isForeground = true;
    }

	@Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
        isForeground = false;
    }

	@Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
    }
}
