package app.loaders;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.List;

/**
 * Loads a resource. Made with an opener, it takes a resource id and opens it; made with a loader,
 * it takes an android.resource Uri (by id or by type and name) and hands the id to that loader.
 */
public final class ResourceModelLoader implements ModelLoader {
    public final Context context;
    public final ResourceOpener opener;
    public final ModelLoader idLoader;

    public ResourceModelLoader(Context context, ResourceOpener opener) {
        this.context = context;
        this.opener = opener;
        this.idLoader = null;
    }

    public ResourceModelLoader(Context context, ModelLoader idLoader) {
        this.context = context;
        this.opener = null;
        this.idLoader = idLoader;
    }

    @Override
    public Object load(Object model) throws IOException {
        if (opener != null) {
            if (!(model instanceof Integer)) {
                return null;
            }
            return opener.open(context.getResources(), (Integer) model, context.getTheme());
        }
        if (!(model instanceof Uri) || !"android.resource".equals(((Uri) model).getScheme())) {
            return null;
        }
        Uri uri = (Uri) model;
        List<String> segments = uri.getPathSegments();
        int resId;
        if (segments.size() == 1) {
            try {
                resId = Integer.parseInt(segments.get(0));
            } catch (NumberFormatException e) {
                return null;
            }
        } else if (segments.size() == 2) {
            resId = context.getResources().getIdentifier(segments.get(1), segments.get(0), uri.getAuthority());
        } else {
            return null;
        }
        return resId == 0 ? null : idLoader.load(resId);
    }
}
