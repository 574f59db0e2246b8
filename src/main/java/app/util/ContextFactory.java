/*
 * Serves as a small context-bound factory that fills several roles. build picks a model loader by
 * kind, open decodes a drawable resource with Glide's decoder using the stored context, load runs
 * an emoji initialization task on a short-lived background thread, and get returns the
 * connectivity system service. The kind is fixed at construction, and the one-argument constructor
 * picks kind 4 and holds the application context.
 */
package app.util;

import app.emoji.LoaderCallback;

import app.inject.ValueProvider;

import app.jobs.ThreeArgRunnable;

import app.loaders.ContextModelLoader;
import app.loaders.LoaderFactory;
import app.loaders.ModelLoader;
import app.loaders.MultiLoaderFactory;
import app.loaders.ResourceModelLoader;
import app.loaders.ResourceOpener;

import app.startup.MetadataLoader;
import app.startup.NamedThreadFactory;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.DrawableDecoderCompat;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ContextFactory implements LoaderFactory, ResourceOpener, MetadataLoader, ValueProvider {
    public final int kind;

    public final Context context;

    @Override
    public ModelLoader build(MultiLoaderFactory multiFactory) {
        // Kind 1 passes this factory as the resource opener. Kind 3 builds an asset file
        // descriptor loader from multiFactory first. Kind 4, set by the one-argument constructor,
        // and every other value fall to the default loader.
        switch (kind) {
            case 1:
                return new ResourceModelLoader(context, this);
            case 2:
                return new ContextModelLoader(context, 0);
            case 3:
                ModelLoader assetLoader = multiFactory.build(Integer.class, AssetFileDescriptor.class);
                return new ResourceModelLoader(context, assetLoader);
            default:
                return new ContextModelLoader(context, 2);
        }
    }

    public ContextFactory(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Class getDataClass() {
        return Drawable.class;
    }

    @Override
    public Object open(Resources resources, int resId, Resources.Theme theme) {
        return DrawableDecoderCompat.getDrawable(context, resId, theme);
    }

    @Override
    public void close(Object obj) {
        Drawable drawable = (Drawable) obj;
    }

    @Override
    public void load(LoaderCallback initCallback) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        // Uses no core threads, at most one worker and a 15 second keep-alive, and
        // allowCoreThreadTimeOut also lets idle threads end. The runnable receives the executor as
        // well as the callback.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new ThreeArgRunnable(this, initCallback, threadPoolExecutor, 2));
    }

    @Override
    public Object get() {
        return context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public ContextFactory(Context context) {
        this.kind = 4;
        this.context = context.getApplicationContext();
    }
}
