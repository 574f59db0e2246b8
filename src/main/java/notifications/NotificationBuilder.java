/*
 * Holds a notification's parts in public fields and, on build, copies them onto a platform
 * Notification.Builder, passing the channel id only on API 26 and later and adding the picture
 * style last if one is set. The time, small icon, sound and audio attributes are read from the
 * embedded notification, so callers set those there before calling build.
 */
package notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Collects a notification's parts and builds it. The icon, sound and audio attributes are set on
 * {@link #notification} directly.
 */
public final class NotificationBuilder {
    /** Longest title or text kept, in characters. */
    public static final int MAX_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public int color;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public String groupKey;
    public boolean groupSummary;
    /**
     * Only feeds the priority in build: IMPORTANCE_LOW (2) gives 2 - 3 = -1, which is
     * PRIORITY_LOW.
     */
    public int importance = NotificationManager.IMPORTANCE_DEFAULT;
    public PendingIntent contentIntent;
    public Bitmap largeIcon;
    public PictureStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // Stamped at construction, so a builder kept around shows its creation time unless
        // notification.when is changed.
        notification.when = System.currentTimeMillis();
        // -1 is Notification.STREAM_DEFAULT.
        notification.audioStreamType = -1;
    }

    /**
     * Null and short text pass through unchanged; a 6000-character title keeps its first 5120
     * characters.
     */
    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_LENGTH) {
            return text.subSequence(0, MAX_LENGTH);
        }
        return text;
    }

    public void setLargeIcon(Bitmap bitmap) {
        largeIcon = bitmap;
    }

    public void setStyle(PictureStyle style) {
        this.style = style;
    }

    public Notification build() {
        // Before API 26 channels do not exist, so channelId is not used there.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setWhen(notification.when)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setLargeIcon(largeIcon)
                .setColor(color)
                .setGroup(groupKey)
                .setGroupSummary(groupSummary)
                // Importance 3 (default) is priority 0; IMPORTANCE_HIGH is PRIORITY_HIGH.
                .setPriority(importance - NotificationManager.IMPORTANCE_DEFAULT)
                .setSound(notification.sound, notification.audioAttributes);
        // A null style leaves the plain notification layout with no big picture.
        if (style != null) {
            style.apply(builder);
        }
        return builder.build();
    }
}
