/*
 * Handles a tap in the file-chooser bottom sheet. Mode 0 prepares an empty capture file in the
 * cache directory, stores its content URI and the page's callback on the activity, and launches
 * the camera. Any other mode hands the callback to the activity's own file chooser. The sheet is
 * dismissed in both cases.
 */
package app.billing;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import net.brimelin.samenchristen.MainActivity;
import net.brimelin.samenchristen.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class FileChooserClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final ValueCallback<Uri[]> valueCallback;
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // An earlier request still waiting is answered with null before this one takes its
                // place, so no callback is left open.
                ValueCallback<Uri[]> valueCallback = activity.filePathCallback;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                }
                activity.filePathCallback = this.valueCallback;

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                boolean launched = false;
                // With no camera app installed, nothing is launched and the request is answered
                // with null below.
                if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                    File photoFile;
                    try {
                        File dir = activity.getCacheDir();
                        dir.mkdirs();
                        // Every capture reuses one fixed name; deleting and recreating it gives
                        // the camera an empty file each time.
                        photoFile = new File(dir, "pic_capture.jpg");
                        if (photoFile.exists()) {
                            photoFile.delete();
                        }
                        photoFile.createNewFile();
                    } catch (Exception ex) {
                        photoFile = null;
                        ex.printStackTrace();
                    }
                    if (photoFile != null) {
                        // The authority has to match a FileProvider declared for this package, or
                        // getUriForFile throws. The URI is kept on the activity while the camera
                        // writes to it.
                        activity.pendingUri = FileProvider.getUriForFile(activity, "net.brimelin.samenchristen.fileprovider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.pendingUri);
                        activity.fileChooserLauncher.launch(takePictureIntent);
                        launched = true;
                    } else {
                        // Creating the file failed, so a toast is shown and launched stays false.
                        Toast.makeText(activity, R.string.unable_to_attach_file, Toast.LENGTH_SHORT).show();
                    }
                }
                // Without a capture the page is answered with no file, so its input is free again
                if (!launched) {
                    activity.filePathCallback.onReceiveValue(null);
                    activity.filePathCallback = null;
                }
                dialog.dismiss();
                break;
            }
            default: {
                // The activity's chooser receives this listener's callback directly, and nothing
                // else happens here.
                activity.openFileChooser(valueCallback);
                dialog.dismiss();
                break;
            }
        }
    }

    public FileChooserClickListener(MainActivity activity, ValueCallback<Uri[]> valueCallback, BottomSheetDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.valueCallback = valueCallback;
        this.dialog = dialog;
    }
}
