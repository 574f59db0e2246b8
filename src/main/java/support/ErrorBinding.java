package support;

import android.widget.LinearLayout;
import android.widget.TextView;

/** The error screen of activity_main: its container and the message text. */
public final class ErrorBinding {
    public final LinearLayout container;
    public final TextView message;

    public ErrorBinding(LinearLayout container, TextView message) {
        this.container = container;
        this.message = message;
    }
}
