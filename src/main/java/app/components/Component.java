package app.components;

import java.util.Collections;
import java.util.List;

/**
 * A component: the type it provides, its dependencies, its type (0 value, 1 set member) and the
 * factory that makes its instance.
 */
public final class Component {
    public final Class providedType;
    public final List<Dependency> dependencies;
    public final int type;
    public final ComponentFactory factory;

    public Component(Class providedType, List<Dependency> dependencies, int type, ComponentFactory factory) {
        this.providedType = providedType;
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.type = type;
        this.factory = factory;
    }

    public static ComponentBuilder builder(Class providedType) {
        return new ComponentBuilder(providedType);
    }
}
