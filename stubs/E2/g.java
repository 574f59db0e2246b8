package E2;

/** Stand-in for the Firebase app handed to the session sampler, which uses none of it. */
public final class g {
}
