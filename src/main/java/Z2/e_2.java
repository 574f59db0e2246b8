package Z2;

/** A value encoder: writes a value as one bare value into a value context ({@link f_2}). */
public interface e_2 extends a_2 {
}
