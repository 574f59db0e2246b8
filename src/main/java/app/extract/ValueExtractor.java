package app.extract;

/** Reads a string value, such as a version, from a source object. */
public interface ValueExtractor {
    String extract(Object source);
}
