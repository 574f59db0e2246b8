package Y;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the DataStore preferences: a map of values that can be frozen against changes. */
public final class b_2 {
    public final Map<String, Object> values = new HashMap<>();
    public final boolean frozen;

    public b_2(boolean frozen) {
        this.frozen = frozen;
    }
}
