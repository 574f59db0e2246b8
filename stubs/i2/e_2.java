package i2;

/** Stand-in for the Firebase Sessions' preferences handed to the session sampler, which uses none of it. */
public final class e_2 {
}
