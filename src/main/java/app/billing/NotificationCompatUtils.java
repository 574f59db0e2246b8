/*
 * Gathers static wrappers for NotificationChannel, Configuration.colorMode and
 * BitmapFactory.Options colour fields. These all exist only from API 26, so callers must check the
 * SDK level before calling them. findChannel and createChannel use the same fixed channel id, so
 * the channel that createChannel makes is the one findChannel looks up.
 */
package app.billing;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public abstract class NotificationCompatUtils {
    public static NotificationChannel findChannel(NotificationManager manager) {
        // Returns null while no channel with this id has been registered with the manager.
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createChannel(String str) {
        // The argument is only the user-visible channel name, and the channel starts with default
        // importance.
        return new NotificationChannel("fcm_fallback_notification_channel", str, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void setColorMode(Configuration config, int mode) {
        config.colorMode = mode;
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace space) {
        options.inPreferredColorSpace = space;
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }
}
