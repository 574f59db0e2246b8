/*
 * Exercises JsonValueWriter by encoding maps into a StringWriter. The writer gets a registry of
 * object encoders keyed by class, value encoders for strings and booleans, and a MapEntryEncoder.
 * The expected strings show how each kind of value is written: numbers and booleans bare, arrays
 * and lists as JSON arrays, byte arrays as Base64, plain enums by name, numbered enums by number,
 * and a registered class as a nested object whose fields come out in the order they were added.
 * Map entries are written as key/value objects.
 */
package app.json;

import static org.junit.Assert.*;

import com.google.firebase.encoders.*;
import com.google.firebase.encoders.json.NumberedEnum;
import java.io.StringWriter;
import java.util.*;
import org.junit.Test;

public class JsonValueWriterTest {
    enum Color { RED }

    enum Level implements NumberedEnum {
        HIGH;

        public int getNumber() {
            return 7;
        }
    }

    static final class Point {
    }

    private static String encode(Object value, boolean ignoreNulls) throws Exception {
        HashMap objects = new HashMap();
        objects.put(Point.class, (ObjectEncoder<Object>) (v, c) -> c.add(FieldDescriptor.of("i"), 1).add(FieldDescriptor.of("l"), 2L)
            .add(FieldDescriptor.of("d"), 0.5).add(FieldDescriptor.of("b"), true));
        HashMap values = new HashMap();
        values.put(String.class, (ValueEncoder<String>) (v, c) -> c.add(v));
        values.put(Boolean.class, (ValueEncoder<Boolean>) (v, c) -> c.add(v));
        StringWriter out = new StringWriter();
        // The writer field of what encodeValue returns is flushed, so all buffered output has
        // reached out before the text is read.
        new JsonValueWriter(out, objects, values, new MapEntryEncoder(1), ignoreNulls).encodeValue(value).writer.flush();
        return out.toString();
    }

    @Test
    public void encodesEveryKindOfValue() throws Exception {
        Object[] entries = {1.5, "x", List.of(1, true), new int[] {1, 2}, new long[] {3}, new double[] {0.5},
            new boolean[] {false}, new Number[] {4, 5.5}, new Object[] {"y", null}, new byte[] {1, 2, 3}, Color.RED,
            Level.HIGH, null, new Point(), new AbstractMap.SimpleEntry("k", 2)};
        Map map = new LinkedHashMap();
        for (int i = 0; i < entries.length; i++) {
            // Keys run "a", "b", "c" and so on, one per entry. The LinkedHashMap keeps insertion
            // order, so the whole JSON can be compared as one string.
            map.put("" + (char) ('a' + i), entries[i]);
        }
        assertEquals("{\"a\":1.5,\"b\":\"x\",\"c\":[1,true],\"d\":[1,2],\"e\":[3],\"f\":[0.5],\"g\":[false],\"h\":[4,5.5],"
            + "\"i\":[\"y\",null],\"j\":\"AQID\",\"k\":\"RED\",\"l\":7,\"m\":null,\"n\":{\"i\":1,\"l\":2,\"d\":0.5,\"b\":true},"
            + "\"o\":{\"key\":\"k\",\"value\":2}}", encode(map, false));
    }

    @Test
    public void nullsNonStringKeysAndUnknownTypes() throws Exception {
        Map map = new LinkedHashMap();
        map.put("a", null);
        map.put("b", new Object[] {null});
        // With ignoreNulls set, the null value under "a" is dropped, but a null inside an array is
        // still written as null.
        assertEquals("{\"b\":[null]}", encode(map, true));
        // A map key that is not a String makes encoding fail.
        assertThrows(EncodingException.class, () -> encode(Map.of(1, "one"), false));
        // Given a Point, which is not a map entry, MapEntryEncoder throws.
        assertThrows(EncodingException.class, () -> new MapEntryEncoder(0).encode(new Point(), null));
    }
}
