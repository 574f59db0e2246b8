package layouts;

import android.widget.RelativeLayout;

/** The loading (splash) layer of activity_main. */
public final class LoadingBinding {
    public final RelativeLayout container;

    public LoadingBinding(RelativeLayout container) {
        this.container = container;
    }
}
