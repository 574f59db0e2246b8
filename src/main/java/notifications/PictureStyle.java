package notifications;

import android.app.Notification;

import androidx.core.graphics.drawable.IconCompat;

/** Expanded notification style showing a big picture; a null icon shows none. */
public final class PictureStyle {
    public IconCompat icon;

    public void apply(Notification.Builder builder) {
        new Notification.BigPictureStyle(builder).bigPicture(icon != null ? icon.getBitmap() : null);
    }
}
