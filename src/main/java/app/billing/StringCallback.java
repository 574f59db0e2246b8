package app.billing;

import android.webkit.ValueCallback;
import kotlin.jvm.internal.Intrinsics;

/** String result callback; both kinds handle the value the same way. */
public final class StringCallback implements ValueCallback {
	public final int kind;

	public StringCallback(int kind) {
		this.kind = kind;
	}

	@Override
	public final void onReceiveValue(Object value) {
		Intrinsics.checkNotNull((String) value);
	}
}
