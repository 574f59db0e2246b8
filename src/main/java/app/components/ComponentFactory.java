package app.components;

/** Makes a component's instance from the container of its dependencies. */
public interface ComponentFactory {
    Object create(ComponentContainer container);
}
