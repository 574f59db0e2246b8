package app.loaders;

import java.io.IOException;

/** Turns a model (a resource id, a Uri) into its data, or null when it does not handle the model. */
public interface ModelLoader {
    Object load(Object model) throws IOException;
}
