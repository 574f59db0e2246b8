package app.actions;

import app.components.ComponentContainer;
import app.components.ComponentFactory;

/** Task piece holding one value; {@link #kind} picks the branch. */
public final class ValueTask implements ComponentFactory {
    public final int kind;
    public final Object value;

    public ValueTask(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object create(ComponentContainer container) {
        switch (kind) {
            case 7:
                // A component that always yields the value it was made with.
                return value;
            default:
                return null;
        }
    }
}
