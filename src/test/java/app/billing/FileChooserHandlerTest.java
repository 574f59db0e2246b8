/*
 * Robolectric tests of how the page's file requests are answered. Each request calls the web
 * view's WebChromeClient.onShowFileChooser with a callback that appends the answer to got, then
 * the test drives the bottom sheet's camera or files choice, the started intent and its result.
 * With the camera feature on, the sheet is shown first; with it off, the picker starts at once.
 * Each answer is a Uri array or null, in request order.
 */
package app.billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.brimelin.samenchristen.MainActivity;
import net.brimelin.samenchristen.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FileChooserHandlerTest {
    /**
     * Index n holds the answer to the n-th request, so a missing or doubled answer shifts every
     * later assertion.
     */
    private final List<Object> got = new ArrayList<>();

    /**
     * Every activity gets a resolvable camera app so the capture intent can start; the camera
     * feature flag is set separately.
     */
    private MainActivity start(boolean camera) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        camera(activity, camera);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "camera.app";
        info.activityInfo.name = "camera.app.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
        return activity;
    }

    private void camera(MainActivity activity, boolean camera) {
        // The sheet is offered only with this feature on, as the files test shows by turning it
        // off.
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.camera.any", camera);
    }

    /** The page asks for files; the answers go to {@link #got}. */
    private void request(MainActivity activity) {
        WebView web = activity.getBinding().webView;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::add, null);
    }

    @Test
    public void cameraChoiceReturnsCapturedUri() throws Exception {
        MainActivity activity = start(true);
        List<Object> pending = new ArrayList<>();
        // A callback still pending from an earlier request; the new request answers it with null
        // first, as pending shows.
        activity.filePathCallback = pending::add;
        File picture = new File(activity.getCacheDir(), "pic_capture.jpg");
        // One byte is written so that the length check below can show the capture file was emptied
        // before the camera started.
        Files.write(picture.toPath(), new byte[] {1});

        request(activity);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.choice_camera).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(Collections.singletonList(null), pending);
        assertEquals(0, picture.length());

        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI goes through the app's FileProvider under captures/, naming the cache
        // file.
        assertEquals("content://net.brimelin.samenchristen.fileprovider/captures/pic_capture.jpg", uri.toString());
        // RESULT_OK with no data still answers with the capture URI, because the camera writes to
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {uri}, (Uri[]) got.get(0));

        // with no camera app the page is answered with no file at once
        shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "camera.app");
        request(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_camera).performClick();
        // filePathCallback is cleared as well, so nothing is left pending.
        assertNull(got.get(1));
        assertNull(activity.filePathCallback);
    }

    @Test
    public void filesChoicePickedFilesOrCancelReachThePage() {
        MainActivity activity = start(true);
        ShadowActivity shadow = shadowOf(activity);
        Uri one = Uri.parse("content://p/1");
        Uri two = Uri.parse("content://p/2");

        request(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_files).performClick();
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Two picks arrive as ClipData items and come back in clip order.
        ClipData clip = ClipData.newRawUri("", one);
        clip.addItem(new ClipData.Item(two));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadow.receiveResult(chooser, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[] {one, two}, (Uri[]) got.get(0));

        request(activity);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Cancelling the sheet answers null; idling the looper lets the dialog's cancel message
        // reach its listener.
        sheet.cancel();
        ShadowLooper.idleMainLooper();
        assertNull(got.get(1));

        // without a camera the chooser opens at once
        camera(activity, false);
        request(activity);
        // The same dialog is still the latest, so no new sheet was shown.
        assertSame(sheet, ShadowDialog.getLatestDialog());
        // A single pick delivered through getData rather than ClipData also reaches the page.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(one));
        assertArrayEquals(new Uri[] {one}, (Uri[]) got.get(2));
        request(activity);
        // A cancelled picker answers null.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(got.get(3));
        // Four requests got four answers: none was dropped or doubled.
        assertEquals(4, got.size());
    }
}
