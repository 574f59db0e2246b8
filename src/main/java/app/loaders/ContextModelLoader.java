/*
 * Opens a content Uri through the Context's ContentResolver in the form the mode selects; a model
 * that is not a Uri, or an unknown mode, yields null, meaning it is not handled.
 */
package app.loaders;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/**
 * Loads a Uri through the context's ContentResolver: mode 0 as an InputStream, mode 2 as an
 * AssetFileDescriptor.
 */
public final class ContextModelLoader implements ModelLoader {
    public final Context context;
    public final int mode;

    public ContextModelLoader(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public Object load(Object model) throws IOException {
        if (!(model instanceof Uri)) {
            return null;
        }
        switch (mode) {
            case 0:
                return context.getContentResolver().openInputStream((Uri) model);
            case 2:
                // Mode 2 opens the Uri read-only ("r"); mode 1 falls to the default.
                return context.getContentResolver().openAssetFileDescriptor((Uri) model, "r");
            default:
                return null;
        }
    }
}
