/*
 * Answers a WebView file request. On a device with any camera it shows a cancelable bottom sheet
 * with camera and file choices; otherwise it calls the activity's openFileChooser directly. The
 * same valueCallback goes to both click listeners and to the cancel listener, so each choice and a
 * cancel hold the callback the WebView waits on.
 */
package app.billing;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import net.brimelin.samenchristen.MainActivity;
import support.FileChooserSheetBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles a WebView file request: with a camera, shows a dialog offering two choices; without
 * one, opens the file chooser directly.
 */
public final class FileChooserHandler implements Function1<ValueCallback<Uri[]>, Unit> {
	public final MainActivity activity;

	public FileChooserHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Unit invoke(ValueCallback<Uri[]> valueCallback) {
		Intrinsics.checkNotNullParameter(activity, "this$0");
		Intrinsics.checkNotNullParameter(valueCallback, "valueCallback");
		try {
			// camera.any is present for a front, back or external camera.
			if (activity.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
				FileChooserSheetBinding binding = FileChooserSheetBinding.inflate(activity.getLayoutInflater());
				BottomSheetDialog dialog = new BottomSheetDialog(activity);
				dialog.setCancelable(true);
				dialog.setContentView(binding.root);
				dialog.show();
				binding.choiceCamera.setOnClickListener(new FileChooserClickListener(activity, valueCallback, dialog, 0));
				binding.choiceFiles.setOnClickListener(new FileChooserClickListener(activity, valueCallback, dialog, 1));
				dialog.setOnCancelListener(new FileChooserCancelListener(activity, valueCallback));
			} else {
				activity.openFileChooser(valueCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Unit.INSTANCE;
	}
}
