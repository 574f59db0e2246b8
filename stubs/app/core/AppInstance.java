package app.core;

import android.content.Context;

/**
 * Stand-in for the Firebase app (the SDK's default app of this process), which cannot be had. The
 * default app is this process's application.
 */
public final class AppInstance {
    public static AppInstance defaultInstance;

    public final Context context;

    public AppInstance(Context context) {
        this.context = context;
    }

    /** The default app; made again when the process's application has changed. */
    public static synchronized AppInstance getDefault() {
        Context application = currentApplication();
        if (defaultInstance == null || defaultInstance.context != application) {
            defaultInstance = new AppInstance(application);
        }
        return defaultInstance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Default app is not initialized in this process", e);
        }
    }
}
