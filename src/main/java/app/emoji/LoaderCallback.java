package app.emoji;

/** Told the outcome of loading the emoji metadata: what was loaded, or why it failed. */
public interface LoaderCallback {
    void onLoaded(Object metadata);

    void onFailed(Throwable error);
}
