/*
 * Feeds data messages to MyFirebaseMessagingService under Robolectric and checks the notifications
 * it posts. Each carries a title, a body and a channel, and a sound chosen by the "sound" type. A
 * large icon and big picture are loaded from local PNG files, and a tap intent opens MainActivity
 * with the "cta" URL. Grouped messages share one summary while each keeps its own tap target, and
 * absent fields leave empty text.
 */
package net.brimelin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import net.brimelin.samenchristen.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance, and tearing it down after each test stops its state
        // from reaching the next one.
        Glide.tearDown();
    }

    private String png(String name, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // Writes a blank ARGB PNG of the given size into the cache directory and returns its path
        // for the picture and large_icon fields.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file.getPath();
    }

    /** Delivers a message the way the service receives it and waits for count notifications. */
    private List<Notification> receive(int count, String... data) throws Exception {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // data must hold key/value pairs, so its length is even; each pair becomes a string extra
        // on the messaging-event intent.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // Images load in the background, so posted notifications are polled for up to 10 seconds.
        // A further 200 ms then pass before all are read, so more notifications than expected
        // would also show up.
        for (int i = 0; i < 200 && shadowOf(manager).size() < count; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        return shadowOf(manager).getAllNotifications();
    }

    private static String text(Notification notification, String key) {
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    @Test
    public void messageBecomesNotificationThatOpensTheAppWithItsCta() throws Exception {
        // The picture is 40x20 and the icon 12x12, so widths 40 and 12 show each image landed in
        // its own slot.
        List<Notification> all = receive(1, "title", "Hello", "body", "News", "cta", "https://example.com/news",
                "sound", MyFirebaseMessagingService.secondaryType,
                "picture", png("picture.png", 40, 20), "large_icon", png("icon.png", 12, 12));
        assertEquals(1, all.size());
        Notification notification = all.get(0);
        assertEquals("Hello", text(notification, Notification.EXTRA_TITLE));
        assertEquals("News", text(notification, Notification.EXTRA_TEXT));
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertNull(notification.getGroup());
        assertEquals(AppUtils.getNotificationSoundUri(MyFirebaseMessagingService.secondaryType), notification.sound);
        // The sound URI matches the one getNotificationSoundUri gives for the secondary type.
        assertTrue(notification.sound.toString().endsWith("/2131689477"));
        assertEquals(12, notification.getLargeIcon().getBitmap().getWidth());
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(40, picture.getWidth());

        // The intent saved in the content PendingIntent targets MainActivity and carries the cta
        // URL.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://example.com/news", tap.getStringExtra("cta"));
    }

    @Test
    public void groupedMessagePostsSummaryAndMissingPartsStayEmpty() throws Exception {
        // No title, body, picture or sound; the large icon is shaped to its shorter side.
        // A second message of the group keeps the first's notification and tap; one summary stays.
        String icon = png("wide.png", 30, 10);
        // The picture path names a file that is never written, so no picture is loaded. Two
        // notifications are awaited: this message and the group summary.
        receive(2, "group", "news", "large_icon", icon, "cta", "https://example.com/a",
                "picture", new File(app.getCacheDir(), "missing.png").getPath());
        List<Notification> all = receive(3, "group", "news", "large_icon", icon, "cta", "https://example.com/b");
        assertEquals(3, all.size());
        Set<String> ctas = new HashSet<>();
        int summaries = 0;
        for (Notification notification : all) {
            assertEquals("news", notification.getGroup());
            assertEquals("", text(notification, Notification.EXTRA_TITLE));
            assertEquals("", text(notification, Notification.EXTRA_TEXT));
            // Every notification, the summary included, carries the 10-pixel-wide icon cut from
            // the 30x10 image.
            assertEquals(10, notification.getLargeIcon().getBitmap().getWidth());
            if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
                summaries++;
            } else {
                // With no sound field, the message notifications end with the same resource as the
                // primary and unknown types in eachSoundTypePicksItsSound.
                assertTrue(notification.sound.toString().endsWith("/2131689476"));
                ctas.add(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("cta"));
            }
        }
        assertEquals(1, summaries);
        assertEquals(new HashSet<>(Arrays.asList("https://example.com/a", "https://example.com/b")), ctas);
    }

    @Test
    public void eachSoundTypePicksItsSound() throws Exception {
        // primaryType and an unknown type share one sound, while tertiaryType has its own.
        String[] types = {MyFirebaseMessagingService.primaryType, MyFirebaseMessagingService.tertiaryType, "other"};
        String[] sounds = {"/2131689476", "/2131689478", "/2131689476"};
        for (int i = 0; i < types.length; i++) {
            // cancelAll before each message leaves the new notification as the only one, so get(0)
            // is it.
            manager.cancelAll();
            Notification notification = receive(1, "sound", types[i]).get(0);
            assertTrue(notification.sound.toString().endsWith(sounds[i]));
            // Opening the raw resource whose id is the URI's last segment shows that the id names
            // an existing raw resource.
            app.getResources().openRawResource(Integer.parseInt(notification.sound.getLastPathSegment())).close();
        }
    }
}
