package Z2;

import java.io.IOException;

/** An encoder: writes a value into the context it is given. */
public interface a_2 {
    void a(Object value, Object context) throws IOException;
}
