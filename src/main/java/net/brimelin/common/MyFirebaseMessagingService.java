package net.brimelin.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.billing.DeferredTaskRunner;
import app.billing.LargeIconCallback;
import app.billing.NotificationCompatUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import messaging.PushMessage;
import notifications.NotificationPoster;

import net.brimelin.samenchristen.R;

/**
 * Turns each push message into a notification and keeps each new FCM token. The picture and then
 * the large icon are loaded on {@link #taskRunner} before the notification is built.
 */
public final class MyFirebaseMessagingService extends FirebaseMessagingService {
    /** Loads the message's images one after the other, off the main thread. */
    public static final DeferredTaskRunner taskRunner = new DeferredTaskRunner();
    /** Settings: the values of a message's "sound" entry that pick raw sounds. */
    public static final String primaryType = "primary";
    public static final String secondaryType = "secondary";
    public static final String tertiaryType = "tertiary";
    /** Hands the FCM token to the page on the main thread. */
    public static final Handler tokenQueue = new Handler(Looper.getMainLooper());
    /** Sound type of the last message received; an unknown or missing type plays the primary sound. */
    public static String notificationSound;

    @Override
    public void onMessageReceived(PushMessage remoteMessage) {
        NotificationPoster poster = new NotificationPoster(this);
        String channelId = "fcm_fallback_notification_channel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = NotificationCompatUtils.findChannel(manager);
            if (channel == null) {
                channel = NotificationCompatUtils.createChannel(getString(R.string.app_name));
                NotificationCompatUtils.enableVibration(channel);
                manager.createNotificationChannel(channel);
            }
            channelId = channel.getId();
        }
        notificationSound = remoteMessage.getData().get("sound");
        // The picture comes first; LargeIconCallback then loads large_icon and builds the notification.
        loadDrawable(remoteMessage.getData().get("picture"), new LargeIconCallback(this, remoteMessage, poster, channelId));
    }

    @Override
    public void onNewToken(String token) {
        saveToken(this, token);
    }

    /** Keeps the FCM token in the preferences that the page's token comes from. */
    public static void saveToken(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(2131755036), Context.MODE_PRIVATE).edit();
        editor.putString("fcm_token", token);
        editor.apply();
    }

    /** Loads the image at url with Glide on {@link #taskRunner}; a missing url or a failed load hands null. */
    public final void loadDrawable(String url, Function1<Drawable, Unit> callback) {
        Context context = getApplicationContext();
        taskRunner.runWhenReady(() -> {
            Drawable drawable = null;
            if (url != null && !url.isEmpty()) {
                try {
                    drawable = Glide.with(context).asDrawable().load(url).submit().get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callback.invoke(drawable);
        });
    }
}
