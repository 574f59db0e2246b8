package app.startup;

import app.emoji.LoaderCallback;

/** Loads the emoji metadata and reports the outcome to the callback. */
public interface MetadataLoader {
    void load(LoaderCallback callback);
}
