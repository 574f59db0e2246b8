package Z2;

/** A field descriptor: the name {@link #a} a field is written under. */
public final class b_2 {
    public final String a;

    public b_2(String name) {
        this.a = name;
    }
}
