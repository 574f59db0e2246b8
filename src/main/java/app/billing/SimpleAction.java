package app.billing;

import net.brimelin.common.MyFirebaseMessagingService;
import net.brimelin.samenchristen.MainActivity;

/** String callback without a result; {@link #kind} picks the branch. */
public final class SimpleAction implements H3.l_2 {
	public final int kind;

	public SimpleAction(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object j(Object o) {
		w3.h_2 unit = w3.h_2.a;
		int kind = this.kind;
		String str = (String) o;
		switch (kind) {
			case 0: {
				int state = MainActivity.sharedState;
				return unit;
			}
			default: {
				DeferredTaskRunner runner = MyFirebaseMessagingService.taskRunner;
				return unit;
			}
		}
	}
}
