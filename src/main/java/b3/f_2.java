package b3;

/** An enum written as its number {@link #a()} instead of its name. */
public interface f_2 {
    int a();
}
