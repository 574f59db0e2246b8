package app.billing;

import net.brimelin.common.MyFirebaseMessagingService;
import net.brimelin.samenchristen.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** String callback without a result; {@link #kind} picks the branch. */
public final class SimpleAction implements Function1 {
	public final int kind;

	public SimpleAction(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object invoke(Object o) {
		Unit unit = Unit.INSTANCE;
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
