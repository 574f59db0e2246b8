/*
 * Forms the middle step of a two-image load. It is invoked with a first drawable, asks the service
 * to load the message's large_icon entry, and hands both drawables to a
 * NotificationBuilderCallback.
 */
package app.billing;

import notifications.NotificationPoster;

import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function1;
import messaging.PushMessage;
import kotlin.Unit;

import net.brimelin.common.MyFirebaseMessagingService;

// Passes the message's large_icon entry on to the service and builds the notification with the result.

public final class LargeIconCallback implements Function1<Drawable, Unit> {
    public final MyFirebaseMessagingService service;
    public final PushMessage remoteMessage;
    /**
     * Passed on as the poster that NotificationBuilderCallback posts notifications through.
     */
    public final NotificationPoster builder;
    public final String channelId;

    public LargeIconCallback(MyFirebaseMessagingService service, PushMessage remoteMessage, NotificationPoster builder, String channelId) {
        this.service = service;
        this.remoteMessage = remoteMessage;
        this.builder = builder;
        this.channelId = channelId;
    }

    @Override
    public Unit invoke(Drawable drawable) {
        // The drawable given here becomes the builder's picture-style icon, while the one loaded
        // from large_icon becomes the notification's large icon.
        service.loadDrawable(remoteMessage.getData().get("large_icon"), new NotificationBuilderCallback(service, builder, channelId, remoteMessage, drawable));
        return Unit.INSTANCE;
    }
}
