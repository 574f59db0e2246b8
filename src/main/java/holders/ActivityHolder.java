package holders;

/** Holds the activity whose layouts another object updates; {@link #kind} tells what it is held for. */
public final class ActivityHolder {
    public final int kind;
    public final Object target;

    public ActivityHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
