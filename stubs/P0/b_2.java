package P0;

import android.os.Bundle;

/** Stand-in for the install-referrer details: {@link #a} holds {@code install_referrer}. */
public final class b_2 {
    public final Bundle a;

    public b_2(Bundle a) {
        this.a = a;
    }
}
