package app.loaders;

import android.content.res.Resources;

/** Opens a resource as data of one class and releases it afterwards. */
public interface ResourceOpener {
    Class getDataClass();

    Object open(Resources resources, int resId, Resources.Theme theme);

    void close(Object data);
}
