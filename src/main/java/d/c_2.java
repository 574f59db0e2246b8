package d;

/** A registration that can be cancelled. */
public interface c_2 {
    void cancel();
}
