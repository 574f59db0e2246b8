package Z2;

/** An object encoder: writes a value's fields into an object context ({@link d_2}). */
public interface c_2 extends a_2 {
}
