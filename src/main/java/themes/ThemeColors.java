package themes;

import android.content.res.Resources;

import net.brimelin.samenchristen.R;

/** Colors the app takes from its resources. */
public final class ThemeColors {
    private ThemeColors() {
    }

    /** The accent color of notifications (API 23+). */
    public static int notificationColor(Resources resources) {
        return resources.getColor(R.color.app_your_color, null);
    }
}
