/*
 * Collects a component's dependencies, type and factory, then build makes a Component from them;
 * type stays 0 unless set.
 */
package app.components;

import java.util.ArrayList;
import java.util.List;

/** Collects a component's dependencies, type and factory. */
public final class ComponentBuilder {
    public final Class providedType;
    public final List<Dependency> dependencies = new ArrayList<>();
    public int type;
    public ComponentFactory factory;

    public ComponentBuilder(Class providedType) {
        this.providedType = providedType;
    }

    public ComponentBuilder add(Dependency dependency) {
        dependencies.add(dependency);
        return this;
    }

    public Component build() {
        // Copies the list, so add calls after build leave the built Component's dependencies
        // unchanged.
        return new Component(providedType, new ArrayList<>(dependencies), type, factory);
    }
}
