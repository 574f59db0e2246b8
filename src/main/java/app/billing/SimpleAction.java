package app.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** String callback without a result; {@link #kind} picks the branch. */
public final class SimpleAction implements Function1 {
	public final int kind;

	public SimpleAction(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object invoke(Object value) {
		Unit unit = Unit.INSTANCE;
		switch (kind) {
			case 0: {
				return unit;
			}
			default: {
				return unit;
			}
		}
	}
}
