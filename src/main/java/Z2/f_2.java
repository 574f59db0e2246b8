package Z2;

import java.io.IOException;

/** A value encoder context: takes one bare value. */
public interface f_2 {
    f_2 a(String value) throws IOException;

    f_2 b(boolean value) throws IOException;
}
