/*
 * Gathers static helpers: directional focus geometry, where isBetterFocusCandidate builds on
 * beamsOverlap and getGapDistance and isInDirection and centerOffset follow the same edge rules;
 * tinting and clickability for text-field icons; a bounded stream reader whose chunks
 * combineChunks joins; component factories; and a duration encoder that packs a value and its unit
 * flag into one long. Push-token handling starts at showFcmToken, which reads a cached token from
 * preferences and otherwise calls fetchFcmToken to ask Firebase Messaging asynchronously. The
 * class also declares abstract hooks over futures and waiters for subclasses to implement.
 */
package app.util;

import app.actions.ExecutorTask;
import app.actions.PairTask;
import app.actions.ValueTask;

import app.billing.WebViewLoadCallback;

import app.components.Component;
import app.components.ComponentBuilder;
import app.components.Dependency;

import app.core.AppInstance;

import app.executors.DefaultExecutor;

import app.extract.ValueExtractor;

import app.futures.FutureListener;
import app.futures.FutureWaiter;
import app.futures.ResolvableFuture;

import app.jobs.ThreeArgRunnable;

import app.model.StringPair;

import app.numbers.NumberUtils;

import app.tasks.ListenerEntry;
import app.tasks.TaskExecutors;
import app.tasks.TaskImpl;
import app.tasks.TaskSource;

import app.time.DurationUnit;

import app.viewstate.ViewRegistry;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import net.brimelin.common.MyFirebaseMessagingService;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

/**
 * Focus, tinting, stream, duration and token helpers. A direction is View.FOCUS_LEFT, FOCUS_UP,
 * FOCUS_RIGHT or FOCUS_DOWN; any other value throws IllegalArgumentException.
 */
public abstract class AppUtils {
    public static Context appContext;
    public static Boolean cachedFlag;

    /**
     * Tints the button's drawable by wrapping and mutating it, so the tint lands on a private
     * copy. A null or stateless list is set as is, and null clears the tint. A stateful list is
     * resolved once against the layout's drawable state followed by the button's, and the single
     * color is applied. The drawable is swapped back in only when wrapping produced a different
     * object.
     */
    public static void applyIconTint(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable mutate = checkableImageButton.getDrawable();
        if (mutate != null) {
            mutate = DrawableCompat.wrap(mutate).mutate();
            if (colorStateList == null || !colorStateList.isStateful()) {
                DrawableCompat.setTintList(mutate, colorStateList);
            } else {
                int[] drawableState = textInputLayout.getDrawableState();
                int[] drawableState2 = checkableImageButton.getDrawableState();
                int length = drawableState.length;
                // Builds one state array with the layout's states first and the button's after, so
                // the list can match against both.
                int[] copyOf = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
                System.arraycopy(drawableState2, 0, copyOf, length, drawableState2.length);
                DrawableCompat.setTintList(mutate, ColorStateList.valueOf(colorStateList.getColorForState(copyOf, colorStateList.getDefaultColor())));
            }
            if (mode != null) {
                DrawableCompat.setTintMode(mutate, mode);
            }
        }
        if (checkableImageButton.getDrawable() != mutate) {
            checkableImageButton.setImageDrawable(mutate);
        }
    }

    public abstract boolean canMergeHolders(ResolvableFuture future, FutureWaiter expect, FutureWaiter update);

    public abstract boolean canMergeItems(ResolvableFuture future, Object expect, Object update);

    public abstract boolean canMergeNodes(ResolvableFuture future, FutureListener expect, FutureListener update);

    /**
     * Decides whether rect2 beats rect3 as the next focus from source rect, in the way of the
     * platform's focus search. rect2 must lie in the source's beam and rect3 must not. When rect3
     * is not wholly past the source in that direction, rect2 wins at once.
     */
    public static boolean isBetterFocusCandidate(int direction, Rect rect, Rect rect2, Rect rect3) {
        boolean beamsOverlap = beamsOverlap(direction, rect, rect2);
        boolean beamsOverlap2 = beamsOverlap(direction, rect, rect3);
        if (beamsOverlap2 || !beamsOverlap) {
            return false;
        }
        // Each case asks whether rect3 still reaches back over the source's leading edge; if so it
        // is not fully in the direction and rect2 wins.
        switch (direction) {
            case View.FOCUS_LEFT:
                if (rect.left < rect3.right) {
                    return true;
                }
                break;
            case View.FOCUS_UP:
                if (rect.top < rect3.bottom) {
                    return true;
                }
                break;
            case View.FOCUS_RIGHT:
                if (rect.right > rect3.left) {
                    return true;
                }
                break;
            case View.FOCUS_DOWN:
                if (rect.bottom > rect3.top) {
                    return true;
                }
                break;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        // For a horizontal move, a beam match alone is enough.
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            return true;
        }
        // For a vertical move, rect2 wins when its gap is smaller than the distance to rect3's far
        // edge, at least 1. Example DOWN: source bottom 100, rect2 top 150 gives a gap of 50;
        // rect3 bottom 300 gives 200, so 50 < 200 returns true.
        int gapDistance = getGapDistance(direction, rect, rect2);
        if (gapDistance < Math.max(1, direction != View.FOCUS_LEFT ? direction != View.FOCUS_UP ? direction != View.FOCUS_RIGHT ? direction != View.FOCUS_DOWN ? 0 : rect3.bottom - rect.bottom : rect3.right - rect.right : rect.top - rect3.top : rect.left - rect3.left)) {
            return true;
        }
        return false;
    }

    /**
     * For UP and DOWN the beam is the source's horizontal span, for LEFT and RIGHT its vertical
     * span. Edges that touch count as overlapping because both tests are inclusive.
     */
    public static boolean beamsOverlap(int direction, Rect rect, Rect rect2) {
        if (direction != View.FOCUS_LEFT) {
            if (direction == View.FOCUS_UP) {
                return rect2.right >= rect.left && rect2.left <= rect.right;
            }
            if (direction != View.FOCUS_RIGHT) {
                if (direction != View.FOCUS_DOWN) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                return rect2.right >= rect.left && rect2.left <= rect.right;
            }
        }
        return rect2.bottom >= rect.top && rect2.top <= rect.bottom;
    }

    // Joins the queued chunks into one array of the given size.
    public static byte[] combineChunks(ArrayDeque deque, int size) {
        // An empty deque yields an empty array. Otherwise the deque must hold at least size bytes,
        // or remove throws.
        if (deque.isEmpty()) {
            return new byte[0];
        }
        byte[] first = (byte[]) deque.remove();
        // A first chunk of exactly the right length is returned as is, without copying.
        if (first.length == size) {
            return first;
        }
        int remaining = size - first.length;
        // The first chunk is copied into a zero-padded result of the final size, and later chunks
        // fill in after it. Example: chunks of 128 and 512 bytes with size 300 copy 128, then 172
        // bytes of the second chunk at offset 128.
        byte[] result = Arrays.copyOf(first, size);
        int count;
        for (; remaining > 0; remaining -= count) {
            byte[] chunk = (byte[]) deque.remove();
            count = Math.min(remaining, chunk.length);
            System.arraycopy(chunk, 0, result, size - remaining, count);
        }
        return result;
    }

    /**
     * Maps an integer code to a scale type. Value 4 and every unlisted value fall back to CENTER.
     */
    public static ImageView.ScaleType toScaleType(int value) {
        switch (value) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER;
        }
    }

    /**
     * Builds a component of type 1 for StringPair whose factory is a ValueTask holding the given
     * pair.
     */
    public static Component createComponent(String first, String second) {
        StringPair pair = new StringPair(first, second);
        ComponentBuilder builder = Component.builder(StringPair.class);
        builder.type = 1;
        builder.factory = new ValueTask(7, pair);
        return builder.build();
    }

    /**
     * Like createComponent, but it declares a Context dependency and uses a PairTask with the name
     * and extractor as its factory.
     */
    public static Component createContextComponent(String name, ValueExtractor extractor) {
        ComponentBuilder builder = Component.builder(StringPair.class);
        builder.type = 1;
        builder.add(Dependency.of(Context.class));
        builder.factory = new PairTask(name, 9, extractor);
        return builder.build();
    }

    // Returns the wrapper class for a primitive type, otherwise the class itself.
    public static final Class toBoxedClass(KClass typeRef) {
        // Throws when typeRef is null, through Kotlin's parameter check.
        Intrinsics.checkNotNullParameter(typeRef, "<this>");
        Class type = ((ClassBasedDeclarationContainer) typeRef).getJClass();
        if (!type.isPrimitive()) {
            return type;
        }
        switch (type.getName()) {
            case "double":
                type = Double.class;
                break;
            case "int":
                type = Integer.class;
                break;
            case "byte":
                type = Byte.class;
                break;
            case "char":
                type = Character.class;
                break;
            case "long":
                type = Long.class;
                break;
            case "void":
                type = Void.class;
                break;
            case "boolean":
                type = Boolean.class;
                break;
            case "float":
                type = Float.class;
                break;
            case "short":
                type = Short.class;
                break;
            // A primitive name outside this list leaves the primitive class unchanged.
            default:
                break;
        }
        return type;
    }

    /**
     * Tells whether rect2 lies in the given direction from rect. Its leading edge must be past
     * rect's, or rect must end before rect2 begins, and its far edge must be strictly beyond
     * rect's. Example DOWN: rect 0..100 and rect2 50..150 pass because 0 < 50 and 100 < 150; rect2
     * 50..80 fails because 100 is not below 80.
     */
    public static boolean isInDirection(int direction, Rect rect, Rect rect2) {
        if (direction != View.FOCUS_LEFT) {
            if (direction != View.FOCUS_UP) {
                if (direction != View.FOCUS_RIGHT) {
                    if (direction != View.FOCUS_DOWN) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    int top = rect.top;
                    int top2 = rect2.top;
                    return (top < top2 || rect.bottom <= top2) && rect.bottom < rect2.bottom;
                }
                int left = rect.left;
                int left2 = rect2.left;
                return (left < left2 || rect.right <= left2) && rect.right < rect2.right;
            }
            int bottom = rect.bottom;
            int bottom2 = rect2.bottom;
            return (bottom > bottom2 || rect.top >= bottom2) && rect.top > rect2.top;
        }
        int right = rect.right;
        int right2 = rect2.right;
        return (right > right2 || rect.left >= right2) && rect.left > rect2.left;
    }

    /**
     * Returns an immutable one-element list. The result check meets Kotlin's nullability contract.
     */
    public static List singletonList(Object value) {
        List list = Collections.singletonList(value);
        Intrinsics.checkNotNullExpressionValue(list, "singletonList(...)");
        return list;
    }

    /**
     * From API 31 on, adds the configuration's font weight adjustment to the typeface weight,
     * passed through NumberUtils.clamp with bounds 1 and 1000. Example: weight 400 with +300 gives
     * 700. Integer.MAX_VALUE marks an undefined adjustment. Null means no new typeface was made,
     * and that covers an earlier API, no adjustment or a null typeface.
     */
    public static Typeface adjustFontWeight(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && configuration.fontWeightAdjustment != Integer.MAX_VALUE
                && configuration.fontWeightAdjustment != 0 && typeface != null) {
            int weight = typeface.getWeight();
            return Typeface.create(typeface, NumberUtils.clamp(configuration.fontWeightAdjustment + weight, 1, 1000),
                    typeface.isItalic());
        }
        return null;
    }

    // Distance between the centers of both rects across the direction of travel.
    public static int centerOffset(int direction, Rect rect, Rect rect2) {
        // Integer division drops half pixels. Example UP: rect left 0, width 100 has center 50,
        // and rect2 left 80, width 40 has center 100, which gives 50.
        if (direction != View.FOCUS_LEFT) {
            if (direction == View.FOCUS_UP) {
                int center = rect.width() / 2 + rect.left;
                return Math.abs(center - (rect2.width() / 2 + rect2.left));
            }
            if (direction != View.FOCUS_RIGHT) {
                if (direction != View.FOCUS_DOWN) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                int center = rect.width() / 2 + rect.left;
                return Math.abs(center - (rect2.width() / 2 + rect2.left));
            }
        }
        int center = rect.height() / 2 + rect.top;
        return Math.abs(center - (rect2.height() / 2 + rect2.top));
    }

    public abstract void onPreSplit(FutureWaiter waiter, FutureWaiter next);

    public abstract void onThreadBlocked(FutureWaiter waiter, Thread thread);

    public static void fetchFcmToken(Context context, Function1 callback) {
        FirebaseMessaging inst;
        // The Firebase Messaging instance for the default app is fetched under the class lock.
        synchronized (FirebaseMessaging.class) {
            inst = FirebaseMessaging.getInstance(AppInstance.getDefault());
        }
        TaskSource source = new TaskSource();
        // Starts the token request on the messaging instance's own executor, and source's task
        // receives the result.
        inst.executor.execute(new ExecutorTask(inst, 20, source));
        TaskImpl task = source.task;
        // The listener wraps the context and the caller's callback and runs on the default
        // executor.
        PairTask listener = new PairTask(context, 6, callback);
        DefaultExecutor executor = TaskExecutors.defaultExecutor;
        ListenerEntry entry = new ListenerEntry(executor, listener);
        task.listeners.add(entry);
        // Checked after the entry is added, so a task that finished before registration still
        // reaches the listener.
        task.notifyIfComplete();
    }

    public static void setIconClickable(CheckableImageButton checkableImageButton, View.OnLongClickListener onLongClickListener) {
        WeakHashMap registry = ViewRegistry.registry;
        boolean focusable;
        int importance = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
        // The button is focusable when it has a click or a long-click handler. It is clickable and
        // pressable only with a click listener, and long-clickable only with a long-click
        // listener.
        boolean hasClickListeners = checkableImageButton.hasOnClickListeners();
        boolean hasLongClickListener = onLongClickListener != null;
        if (!hasClickListeners && !hasLongClickListener) {
            focusable = false;
        } else {
            focusable = true;
        }
        checkableImageButton.setFocusable(focusable);
        checkableImageButton.setClickable(hasClickListeners);
        checkableImageButton.setPressable(hasClickListeners);
        checkableImageButton.setLongClickable(hasLongClickListener);
        if (!focusable) {
            importance = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
        }
        // Buttons that cannot be used are hidden from accessibility.
        checkableImageButton.setImportantForAccessibility(importance);
    }

    /**
     * Throws on a null context or web view before any lookup.
     */
    public static void showFcmToken(Context context, WebView webView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(webView, "webView");
        String token = null;
        try {
            // The preferences file name comes from a string resource, and the token is read under
            // the key fcm_token. Any exception is printed and treated as no cached token.
            String string = context.getString(2131755036);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            SharedPreferences sharedPreferences = context.getSharedPreferences(string, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                token = sharedPreferences.getString("fcm_token", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no cached token a new one is requested, and WebViewLoadCallback receives the result
        // for this web view. A cached token is posted to the messaging service's token queue
        // together with the context and web view.
        if (token == null) {
            fetchFcmToken(context, new WebViewLoadCallback(context, webView));
        } else {
            MyFirebaseMessagingService.tokenQueue.post(new ThreeArgRunnable(context, token, webView, 3));
        }
    }

    // Reads the whole stream in growing chunks and joins them.
    public static byte[] readAllBytes(InputStream stream) throws IOException {
        ArrayDeque deque = new ArrayDeque<>(20);
        int chunkSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int total = 0;
        while (total < 2147483639) {
            int size = Math.min(chunkSize, 2147483639 - total);
            byte[] chunk = new byte[size];
            deque.add(chunk);
            int offset = 0;
            while (offset < size) {
                int read = stream.read(chunk, offset, size - offset);
                if (read == -1) {
                    return combineChunks(deque, total);
                }
                offset += read;
                total += read;
            }
            long next = (long) chunkSize * (chunkSize < 4096 ? 4 : 2);
            if (next > Integer.MAX_VALUE) {
                chunkSize = Integer.MAX_VALUE;
            } else {
                if (next < Integer.MIN_VALUE) {
                    chunkSize = Integer.MIN_VALUE;
                    continue;
                }
                chunkSize = (int) next;
            }
        }
        if (stream.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return combineChunks(deque, 2147483639);
    }

    public static int getGapDistance(int direction, Rect rect, Rect rect2) {
        int near;
        int far;
        if (direction != View.FOCUS_LEFT) {
            if (direction != View.FOCUS_UP) {
                if (direction != View.FOCUS_RIGHT) {
                    if (direction != View.FOCUS_DOWN) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    near = rect2.top;
                    far = rect.bottom;
                } else {
                    near = rect2.left;
                    far = rect.right;
                }
            } else {
                near = rect.top;
                far = rect2.bottom;
            }
        } else {
            near = rect.left;
            far = rect2.right;
        }
        return Math.max(0, near - far);
    }

    public static void applyIconTintState(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (checkableImageButton.getDrawable() != null && colorStateList != null) {
            if (colorStateList.isStateful()) {
                int[] drawableState = textInputLayout.getDrawableState();
                int[] drawableState2 = checkableImageButton.getDrawableState();
                int length = drawableState.length;
                int[] copyOf = Arrays.copyOf(drawableState, drawableState.length + drawableState2.length);
                System.arraycopy(drawableState2, 0, copyOf, length, drawableState2.length);
                int colorForState = colorStateList.getColorForState(copyOf, colorStateList.getDefaultColor());
                Drawable drawable2 = DrawableCompat.wrap(drawable).mutate();
                DrawableCompat.setTintList(drawable2, ColorStateList.valueOf(colorForState));
                checkableImageButton.setImageDrawable(drawable2);
            }
        }
    }

    public static Uri getNotificationSoundUri(String type) {
        // Intrinsics.areEqual compares with equals and also accepts a null type.
        boolean isPrimary = Intrinsics.areEqual(type, MyFirebaseMessagingService.primaryType);
        // raw resource ids
        int resId = 2131689476;
        // A type that matches none of the three known types gets the primary sound.
        if (!isPrimary) {
            if (Intrinsics.areEqual(type, MyFirebaseMessagingService.secondaryType)) {
                resId = 2131689477;
            } else if (Intrinsics.areEqual(type, MyFirebaseMessagingService.tertiaryType)) {
                resId = 2131689478;
            }
        }
        // The sound is addressed as a raw resource through an android.resource URI that ends with
        // the chosen id.
        return Uri.parse("android.resource://net.brimelin.samenchristen/" + resId);
    }

    // Encodes the value in nanoseconds, or in milliseconds with the low bit set when it is too large.
    public static final long toDuration(int value, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        long raw;
        // Units up to SECONDS always fit in nanoseconds for an int value, since about 2.1e9
        // seconds is about 2.1e18 ns. The shift then leaves the low bit 0.
        if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
            raw = NumberUtils.convert(value, unit, DurationUnit.NANOSECONDS) << 1;
        } else {
            long longValue = value;
            DurationUnit nanos = DurationUnit.NANOSECONDS;
            // The largest value of this unit that still fits the nanosecond range. Values within
            // it keep nanosecond precision.
            long maxValue = NumberUtils.convert(4611686018426999999L, nanos, unit);
            if (-maxValue <= longValue && longValue <= maxValue) {
                raw = NumberUtils.convert(longValue, unit, nanos) << 1;
            } else {
                DurationUnit millis = DurationUnit.MILLISECONDS;
                Intrinsics.checkNotNullParameter(millis, "targetUnit");
                // Out of range values convert to milliseconds with TimeUnit.convert and are
                // clamped to plus or minus 4611686018427387903. Example: Integer.MAX_VALUE days is
                // about 1.86e17 ms, which is inside the bound, so raw is that times 2 plus 1.
                long converted = millis.timeUnit.convert(longValue, unit.timeUnit);
                long bound = -4611686018427387903L;
                if (converted >= -4611686018427387903L) {
                    bound = 4611686018427387903L;
                    if (converted > 4611686018427387903L) {
                        converted = bound;
                    }
                } else {
                    converted = bound;
                }
                raw = (converted << 1) + 1L;
            }
        }
        return raw;
    }
}
