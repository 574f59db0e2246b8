package app.billing;

import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import net.brimelin.samenchristen.MainActivity;

/**
 * Handles a WebView file request: with a camera, shows a dialog offering two choices; without
 * one, opens the file chooser directly.
 */
public final class FileChooserHandler implements H3.l_2 {
	public final MainActivity activity;

	public FileChooserHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object j(Object o) {
		ValueCallback valueCallback = (ValueCallback) o;
		int state = MainActivity.sharedState;
		MainActivity activity = this.activity;
		I3.h_2.e(activity, "this$0");
		I3.h_2.e(valueCallback, "valueCallback");
		try {
			if (activity.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
				J0.m_2 binding = J0.m_2.K(activity.getLayoutInflater());
				i2.i_2 dialog = new i2.i_2(activity);
				dialog.setCancelable(true);
				dialog.setContentView((LinearLayout) binding.k);
				dialog.show();
				((LinearLayout) binding.l).setOnClickListener(new FileChooserClickListener(activity, valueCallback, dialog, 0));
				((LinearLayout) binding.m).setOnClickListener(new FileChooserClickListener(activity, valueCallback, dialog, 1));
				dialog.setOnCancelListener(new FileChooserCancelListener(activity, valueCallback));
			} else {
				activity.openFileChooser(valueCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return w3.h_2.a;
	}
}
