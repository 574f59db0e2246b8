package app.emoji;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

/** Finds the system app's content provider that serves the emoji font and its metadata. */
public final class EmojiFontProvider {
    public static final String ACTION = "androidx.content.action.LOAD_EMOJI_FONT";

    /** The first provider of a system app answering {@link #ACTION}; throws when there is none. */
    public static ProviderInfo find(Context context) {
        List<ResolveInfo> providers = context.getPackageManager().queryIntentContentProviders(new Intent(ACTION), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return provider;
            }
        }
        throw new RuntimeException("EmojiCompat font provider not available on this device.");
    }
}
