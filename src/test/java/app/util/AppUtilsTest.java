/*
 * Exercises AppUtils helpers under Robolectric with native graphics. It covers focus-search
 * geometry between rectangles for a set of direction codes, stream reading, duration and
 * scale-type conversion, and font weight adjustment. It also covers component factories, end-icon
 * tint and clickability on a TextInputLayout, and ContextFactory's model loaders, system service
 * lookup and emoji font provider search.
 */
package app.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.content.pm.*;
import android.content.res.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.*;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import app.components.Component;
import app.emoji.LoaderCallback;
import app.loaders.*;
import app.model.StringPair;
import app.time.DurationUnit;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import java.io.ByteArrayInputStream;
import java.util.concurrent.*;
import kotlin.jvm.internal.Reflection;
import net.brimelin.samenchristen.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppUtilsTest {
    static final Rect SRC = new Rect(0, 0, 100, 100);
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void focusGeometry() {
        // far lies below SRC with a gap of 200; near lies to the lower right with its top 10 below
        // SRC.
        Rect far = new Rect(0, 300, 100, 400);
        Rect near = new Rect(200, 110, 300, 120);
        // For direction 66 the candidate at x 150 to 250 sits in SRC's own row and beats near.
        assertTrue(AppUtils.isBetterFocusCandidate(66, SRC, new Rect(150, 0, 250, 100), near));
        // For direction 130, far's gap of 200 loses to near.
        assertFalse(AppUtils.isBetterFocusCandidate(130, SRC, far, near));
        assertEquals(200, AppUtils.getGapDistance(130, SRC, far));
        // The rect spanning x 80 to 120 is centred at 100, against SRC's centre at 50, so the
        // offset is 50.
        assertEquals(50, AppUtils.centerOffset(33, SRC, new Rect(80, 0, 120, 10)));
        // A rect overlapping SRC's lower half does not count as lying in direction 33.
        assertFalse(AppUtils.isInDirection(33, SRC, new Rect(0, 50, 100, 150)));
        // Directions 0 and 131 are outside the accepted codes, so every geometry helper throws.
        for (int d : new int[] {0, 131}) {
            assertThrows(IllegalArgumentException.class, () -> AppUtils.beamsOverlap(d, SRC, SRC));
            assertThrows(IllegalArgumentException.class, () -> AppUtils.getGapDistance(d, SRC, SRC));
            assertThrows(IllegalArgumentException.class, () -> AppUtils.centerOffset(d, SRC, SRC));
            assertThrows(IllegalArgumentException.class, () -> AppUtils.isInDirection(d, SRC, SRC));
        }
    }

    @Test
    public void streamsDurationsTypesAndComponents() throws Exception {
        byte[] data = new byte[3000];
        assertArrayEquals(data, AppUtils.readAllBytes(new ByteArrayInputStream(data)));
        // Results pack a unit flag in the lowest bit. 53375 days still fit as nanoseconds, shifted
        // left with bit 0 clear. -53376 days do not fit, so they come back as milliseconds shifted
        // left with bit 0 set.
        assertEquals(53375L * 86_400_000_000_000L << 1, AppUtils.toDuration(53375, DurationUnit.DAYS));
        assertEquals((-53376L * 86_400_000L << 1) + 1, AppUtils.toDuration(-53376, DurationUnit.DAYS));
        assertEquals(ImageView.ScaleType.CENTER, AppUtils.toScaleType(4));
        assertEquals(Integer.class, AppUtils.toBoxedClass(Reflection.getOrCreateKotlinClass(int.class)));
        Configuration config = new Configuration();
        config.fontWeightAdjustment = 300;
        // Weight 900 plus an adjustment of 300 would be 1200 and is capped at 1000.
        assertEquals(1000, AppUtils.adjustFontWeight(config, Typeface.create(Typeface.DEFAULT, 900, false)).getWeight());
        assertEquals("1.0", ((StringPair) AppUtils.createComponent("lib", "1.0").factory.create(null)).second);
        Component component = AppUtils.createContextComponent("ctx", c -> ((Context) c).getPackageName());
        // The context component takes its Context from the lookup passed to create and applies the
        // given function to it.
        assertEquals(context.getPackageName(), ((StringPair) component.factory.create(type -> context)).second);
    }

    @Test
    public void endIconTintAndClickability() {
        Context themed = new ContextThemeWrapper(context, R.style.AppTheme);
        CheckableImageButton button = new CheckableImageButton(themed);
        ColorStateList[] tint = new ColorStateList[1];
        button.setImageDrawable(new ColorDrawable() {
            public void setTintList(ColorStateList list) {
                tint[0] = list;
            }
        });
        button.setChecked(true);
        TextInputLayout layout = new TextInputLayout(themed);
        // The list is resolved against the checked button's state and applied as a single colour,
        // so the drawable records default colour 1, not 2.
        AppUtils.applyIconTintState(layout, button, new ColorStateList(new int[][] {{android.R.attr.state_checked}, {}}, new int[] {1, 2}));
        assertEquals(1, tint[0].getDefaultColor());
        AppUtils.applyIconTint(layout, button, ColorStateList.valueOf(3), null);
        assertEquals(3, tint[0].getDefaultColor());
        // With no long-click listener, the icon's importance for accessibility is set to 2.
        AppUtils.setIconClickable(button, null);
        assertEquals(2, button.getImportantForAccessibility());
        // With a listener, the icon becomes focusable and long-clickable but stays not clickable.
        AppUtils.setIconClickable(button, v -> true);
        assertTrue(button.isFocusable() && button.isLongClickable() && !button.isClickable());
    }

    /**
     * Collects the outcome of ContextFactory.load through a queue: metadata on success, the error
     * message on failure. It returns null if neither arrives within 5 seconds.
     */
    private Object loadEmojiMetadata() throws Exception {
        BlockingQueue<Object> outcome = new LinkedBlockingQueue<>();
        new ContextFactory(context).load(new LoaderCallback() {
            public void onLoaded(Object metadata) {
                outcome.add(metadata);
            }

            public void onFailed(Throwable error) {
                outcome.add(error.getMessage());
            }
        });
        return outcome.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void contextFactoryLoadersAndProviders() throws Exception {
        assertTrue(new ContextFactory(context, 1).build(null).load(R.drawable.error_image) instanceof Drawable);
        MultiLoaderFactory multi = new MultiLoaderFactory();
        // Registers an Integer-to-AssetFileDescriptor loader that answers "fd" plus the id. The
        // assert below then shows the loader built with 3 turns an android.resource URI into the
        // drawable's id and passes that id on.
        multi.append(Integer.class, AssetFileDescriptor.class, m -> id -> "fd" + id);
        ModelLoader uris = new ContextFactory(context, 3).build(multi);
        String res = "android.resource://" + context.getPackageName();
        assertEquals("fd" + R.drawable.error_image, uris.load(Uri.parse(res + "/drawable/error_image")));
        assertTrue(new ContextFactory(context).get() instanceof ConnectivityManager);

        // With no provider to resolve, the load fails and reports an error message.
        assertTrue(loadEmojiMetadata() instanceof String);
        ResolveInfo info = new ResolveInfo();
        info.providerInfo = new ProviderInfo();
        info.providerInfo.authority = "emoji";
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        // A system-flagged provider that answers the emoji font action is then found and returned
        // as the metadata.
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), info);
        assertEquals("emoji", ((ProviderInfo) loadEmojiMetadata()).authority);
    }
}
