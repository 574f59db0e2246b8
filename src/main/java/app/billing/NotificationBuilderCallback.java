/*
 * Builds and posts a push notification from a message's data map once its images are loaded. The
 * drawable given to invoke becomes the large icon, and the drawable passed to the constructor
 * becomes the PictureStyle icon; either may be null. Title, body, group and cta come from the data
 * map, with an empty string for missing text. A non-empty group adds a second notification that
 * serves as the summary of that group. Tapping either notification opens MainActivity with the
 * message's cta as an extra.
 */
package app.billing;

import notifications.NotificationPoster;
import notifications.AudioAttributesHelper;
import notifications.NotificationBuilder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

import kotlin.jvm.functions.Function1;
import images.IconShaper;
import androidx.collection.SimpleArrayMap;
import messaging.PushMessage;
import notifications.PictureStyle;
import kotlin.Unit;
import support.DrawableUtils;
import themes.ThemeColors;

import net.brimelin.common.MyFirebaseMessagingService;
import net.brimelin.samenchristen.MainActivity;
import net.brimelin.samenchristen.R;

import app.util.AppUtils;

public final class NotificationBuilderCallback implements Function1<Drawable, Unit> {
    public final MyFirebaseMessagingService service;
    public final NotificationPoster notificationManager;
    public final String channelId;
    public final PushMessage remoteMessage;
    public final Drawable largeIcon;

    public NotificationBuilderCallback(MyFirebaseMessagingService service, NotificationPoster notificationManager, String channelId, PushMessage remoteMessage, Drawable largeIcon) {
        this.service = service;
        this.notificationManager = notificationManager;
        this.channelId = channelId;
        this.remoteMessage = remoteMessage;
        this.largeIcon = largeIcon;
    }

    @Override
    public Unit invoke(Drawable drawable) {
        // The int cast keeps the low 32 bits of the clock, so each message gets a fresh id and
        // adds a notification instead of replacing one. Two messages in the same millisecond share
        // an id, and the later one replaces the earlier.
        int notifyId = (int) System.currentTimeMillis();
        NotificationBuilder builder = new NotificationBuilder(service, channelId);
        Notification notification = builder.notification;
        notification.icon = R.drawable.ic_notification_logo;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.color = ThemeColors.notificationColor(service.getResources());
        } else {
            builder.color = service.getResources().getColor(R.color.app_your_color);
        }

        String str = "";
        // The cast requires getData() to return a SimpleArrayMap; a missing key yields null, which
        // is replaced by the empty string.
        String body = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("body", null);
        if (body == null) {
            body = str;
        }
        builder.contentText = NotificationBuilder.limitLength(body);
        builder.setLargeIcon(drawable != null ? DrawableUtils.toBitmap(drawable) : null);

        CharSequence group = (CharSequence) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("group", null);
        // With a non-empty group, the key is stored and the plain large icon set just above is
        // replaced by the IconShaper version of the same bitmap.
        if (!(group == null || group.length() == 0)) {
            builder.groupKey = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("group", null);
            builder.setLargeIcon(IconShaper.shape(drawable != null ? DrawableUtils.toBitmap(drawable) : null));
        }

        String title = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("title", null);
        if (title == null) {
            title = str;
        }
        builder.contentTitle = NotificationBuilder.limitLength(title);

        notification.sound = AppUtils.getNotificationSoundUri(MyFirebaseMessagingService.notificationSound);

        notification.audioStreamType = Notification.STREAM_DEFAULT;
        // Marks the sound as sonification content with notification usage.
        notification.audioAttributes = AudioAttributesHelper.build(AudioAttributesHelper.setUsage(AudioAttributesHelper.setContentType(AudioAttributesHelper.newBuilder(), AudioAttributes.CONTENT_TYPE_SONIFICATION), AudioAttributes.USAGE_NOTIFICATION));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Below API 24 the builder's importance keeps its default.
            builder.importance = NotificationManager.IMPORTANCE_HIGH;
        }

        PictureStyle style = new PictureStyle();
        Bitmap bitmap = null;
        // The constructor's drawable feeds the picture style; with no drawable the style icon
        // stays null.
        if (largeIcon != null) {
            bitmap = DrawableUtils.toBitmap(largeIcon);
        }
        IconCompat iconCompat = null;
        if (bitmap != null) {
            iconCompat = IconCompat.createWithBitmap(bitmap);
        }
        style.icon = iconCompat;
        builder.setStyle(style);

        // Extras are not part of PendingIntent identity, so each notification's request code is the
        // id it is posted under and its tap keeps its own "cta". Android 12 and later require a
        // mutability flag.
        Intent intent = new Intent(service, MainActivity.class).putExtra("cta", (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("cta", null));
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent contentIntent = PendingIntent.getActivity(service, notifyId, intent, flags);
        builder.contentIntent = contentIntent;

        // The message notification is posted first under notifyId; the summary below gets its own
        // id.
        notificationManager.post(notifyId, builder.build());

        CharSequence summaryGroup = (CharSequence) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("group", null);
        if (!(summaryGroup == null || summaryGroup.length() == 0)) {
            // The summary repeats this message's title, body, colour and shaped icon, so each new
            // message in a group overwrites the summary's content.
            NotificationBuilder builderGroup = new NotificationBuilder(service, channelId);
            Notification summaryNotification = builderGroup.notification;
            summaryNotification.icon = R.drawable.ic_notification_logo;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builderGroup.color = ThemeColors.notificationColor(service.getResources());
            } else {
                builderGroup.color = service.getResources().getColor(R.color.app_your_color);
            }

            String summaryTitle = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("title", null);
            if (summaryTitle == null) {
                summaryTitle = str;
            }
            builderGroup.contentTitle = NotificationBuilder.limitLength(summaryTitle);

            String summaryBody = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("body", null);
            if (summaryBody == null) {
                summaryBody = str;
            }
            builderGroup.contentText = NotificationBuilder.limitLength(summaryBody);

            builderGroup.setLargeIcon(IconShaper.shape(drawable != null ? DrawableUtils.toBitmap(drawable) : null));

            //Used to stack notifications Summary:
            builderGroup.groupKey = (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("group", null);
            builderGroup.groupSummary = true;

            Intent summaryIntent = new Intent(service, MainActivity.class).putExtra("cta", (String) ((SimpleArrayMap) remoteMessage.getData()).getOrDefault("cta", null));
            int summaryFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
            // One summary per group, posted under the group key's hash instead of a clock id like a message.
            int summaryId = builderGroup.groupKey.hashCode();
            // Because the request code is fixed per group, FLAG_UPDATE_CURRENT replaces the
            // extras, and tapping the summary opens the cta of the latest message in that group.
            PendingIntent contentIntentGroup = PendingIntent.getActivity(service, summaryId, summaryIntent, summaryFlags);
            builderGroup.contentIntent = contentIntentGroup;

            Notification notificationGroup = builderGroup.build();

            notificationManager.post(summaryId, notificationGroup);
        }
        return Unit.INSTANCE;
    }
}
