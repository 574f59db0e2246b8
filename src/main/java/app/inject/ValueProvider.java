package app.inject;

/** Gives a value when asked. */
public interface ValueProvider {
    Object get();
}
