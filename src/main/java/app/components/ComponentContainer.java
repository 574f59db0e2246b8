package app.components;

/** Gives a component factory the instances of its dependencies. */
public interface ComponentContainer {
    Object get(Class type);
}
