package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Writes values as JSON through JsonWriter. Object encoders write fields into an object opened
 * here, while value encoders write a bare value.
 */
public final class JsonValueWriter implements Z2.d_2, Z2.f_2 {
    public final Z2.c_2 fallbackEncoder;
    public final boolean ignoreNullValues;
    public final Map objectEncoders;
    public final boolean open = true;
    public final JsonWriter writer;
    public final Map valueEncoders;

    public JsonValueWriter(Writer writer, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final Z2.f_2 a(String value) throws IOException {
        checkOpen();
        this.writer.value(value);
        return this;
    }

    @Override
    public final Z2.f_2 b(boolean value) throws IOException {
        checkOpen();
        this.writer.value(value);
        return this;
    }

    @Override
    public final Z2.d_2 f(Z2.b_2 field, Object value) throws IOException {
        encodeField(value, field.a);
        return this;
    }

    @Override
    public final Z2.d_2 c(Z2.b_2 field, boolean value) throws IOException {
        // Primitive fields write name and value directly and skip the encoder lookup.
        String name = field.a;
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final Z2.d_2 g(Z2.b_2 field, double d) throws IOException {
        String name = field.a;
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(d);
        return this;
    }

    @Override
    public final Z2.d_2 e(Z2.b_2 field, int i) throws IOException {
        String name = field.a;
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(i);
        return this;
    }

    @Override
    public final Z2.d_2 d(Z2.b_2 field, long j) throws IOException {
        String name = field.a;
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(j);
        return this;
    }

    /**
     * The order of checks decides the output. Null, numbers, arrays, collections and maps are
     * handled before any registered encoder is looked up, so an encoder registered for such a type
     * is never used.
     */
    public final JsonValueWriter encodeValue(Object value) throws IOException {
        JsonWriter jsonWriter = this.writer;
        if (value == null) {
            jsonWriter.nullValue();
            return this;
        }
        if (value instanceof Number) {
            jsonWriter.value((Number) value);
            return this;
        }
        if (value.getClass().isArray()) {
            // Byte arrays become a single Base64 string, other arrays a JSON array
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                checkOpen();
                // Flag 2 is Base64.NO_WRAP, so there are no line breaks. For example, {1, 2, 3}
                // becomes "AQID".
                jsonWriter.value(Base64.encodeToString(bytes, 2));
                return this;
            }
            jsonWriter.beginArray();
            if (value instanceof int[]) {
                int[] ints = (int[]) value;
                for (int i = 0; i < ints.length; i++) {
                    jsonWriter.value(ints[i]);
                }
            } else if (value instanceof long[]) {
                long[] longs = (long[]) value;
                for (int i = 0; i < longs.length; i++) {
                    long l = longs[i];
                    checkOpen();
                    jsonWriter.value(l);
                }
            } else if (value instanceof double[]) {
                double[] doubles = (double[]) value;
                for (int i = 0; i < doubles.length; i++) {
                    jsonWriter.value(doubles[i]);
                }
            } else if (value instanceof boolean[]) {
                boolean[] booleans = (boolean[]) value;
                for (int i = 0; i < booleans.length; i++) {
                    jsonWriter.value(booleans[i]);
                }
            } else if (value instanceof Number[]) {
                Number[] numbers = (Number[]) value;
                for (int i = 0; i < numbers.length; i++) {
                    encodeValue(numbers[i]);
                }
            } else {
                Object[] objects = (Object[]) value;
                for (int i = 0; i < objects.length; i++) {
                    encodeValue(objects[i]);
                }
            }
            jsonWriter.endArray();
            return this;
        }
        if (value instanceof Collection) {
            Collection collection = (Collection) value;
            jsonWriter.beginArray();
            for (Object element : collection) {
                encodeValue(element);
            }
            jsonWriter.endArray();
            return this;
        }
        if (value instanceof Map) {
            Map map = (Map) value;
            jsonWriter.beginObject();
            // Every key must be a String. A non-String key throws EncodingException, and the
            // entries already written stay in the output.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                try {
                    String name = (String) key;
                    encodeField(entry.getValue(), name);
                } catch (ClassCastException e) {
                    String message = String.format("Only String keys are currently supported in maps, got %s of type %s instead.",
                            key, key.getClass());
                    throw new EncodingException(message, e);
                }
            }
            jsonWriter.endObject();
            return this;
        }
        // Lookup uses the exact runtime class, so an encoder registered for a supertype or an
        // interface is not found.
        Z2.a_2 objectEncoder = (Z2.c_2) this.objectEncoders.get(value.getClass());
        if (objectEncoder != null) {
            jsonWriter.beginObject();
            objectEncoder.a(value, this);
            jsonWriter.endObject();
            return this;
        }
        Z2.a_2 valueEncoder = (Z2.e_2) this.valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
            valueEncoder.a(value, this);
            return this;
        }
        if (value instanceof Enum) {
            // Enums implementing b3.f_2 are written as the number from a(). All other enums are
            // written by constant name.
            if (value instanceof b3.f_2) {
                int number = ((b3.f_2) value).a();
                checkOpen();
                jsonWriter.value(number);
            } else {
                String name = ((Enum) value).name();
                checkOpen();
                jsonWriter.value(name);
            }
            return this;
        }
        // This runs only when nothing else matched. If the fallback throws, the object opened here
        // is left unclosed.
        jsonWriter.beginObject();
        this.fallbackEncoder.a(value, this);
        jsonWriter.endObject();
        return this;
    }

    /**
     * With ignoreNullValues set, a null value writes neither the name nor the value. Otherwise the
     * name is written followed by JSON null.
     */
    public final JsonValueWriter encodeField(Object value, String name) throws IOException {
        if (!this.ignoreNullValues) {
            checkOpen();
            JsonWriter jsonWriter = this.writer;
            jsonWriter.name(name);
            if (value == null) {
                jsonWriter.nullValue();
            } else {
                encodeValue(value);
            }
        } else if (value != null) {
            checkOpen();
            this.writer.name(name);
            encodeValue(value);
        }
        return this;
    }

    public final void checkOpen() {
        if (!this.open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
