package h3;

/** Stand-in for the Firebase installations API handed to the session sampler, which uses none of it. */
public final class e_2 {
}
