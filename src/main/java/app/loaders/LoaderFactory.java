package app.loaders;

/** Builds a model loader, asking the multi-factory for any loader it builds upon. */
public interface LoaderFactory {
    ModelLoader build(MultiLoaderFactory multiFactory);
}
