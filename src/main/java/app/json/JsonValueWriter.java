/*
 * Writes values as JSON through an Android JsonWriter. It serves as both the object context and
 * the value context of the Firebase encoders library, so registered encoders write straight into
 * one stream. encodeValue picks a JSON form from the value's runtime type and recurses into the
 * elements of arrays, collections and maps. encodeField writes a field name and then the value
 * through encodeValue, and skips null fields when ignoreNullValues is set. Object encoders and the
 * fallback encoder get this same writer as their context, so their fields land between the
 * beginObject and endObject that encodeValue writes around them.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.NumberedEnum;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {
    /**
     * Used for any non-null value that no earlier branch of encodeValue handles. Its output is
     * wrapped in object braces.
     */
    public final ObjectEncoder fallbackEncoder;
    /**
     * When true, a null field writes neither its name nor its value. When false, it writes
     * "name":null.
     */
    public final boolean ignoreNullValues;
    /**
     * Looked up by the value's exact class, so a subclass of a registered type does not match its
     * parent's encoder.
     */
    public final Map objectEncoders;
    public final boolean open = true;
    /**
     * Every member writes to this one JsonWriter. A name written outside an object, or a value
     * written after a name without its own value, makes JsonWriter throw IllegalStateException.
     */
    public final JsonWriter writer;
    public final Map valueEncoders;

    /**
     * The encoder maps are kept as passed, not copied, so later changes to them affect lookups.
     */
    public JsonValueWriter(Writer writer, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        checkOpen();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        checkOpen();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException {
        encodeField(value, field.getName());
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
        String name = field.getName();
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
        String name = field.getName();
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
        String name = field.getName();
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
        String name = field.getName();
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    // The other members of both contexts write through the ones above. This writer opens no
    // nested or inline contexts.
    @Override
    public final ObjectEncoderContext add(String name, Object value) throws IOException {
        // Name-based variants behave exactly like the FieldDescriptor variants, with the name
        // wrapped by FieldDescriptor.of.
        return encodeField(value, name);
    }

    @Override
    public final ObjectEncoderContext add(String name, double value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, int value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, long value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, boolean value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, float value) throws IOException {
        // The float is widened first, so 0.1f is written as 0.10000000149011612.
        return add(field, (double) value);
    }

    @Override
    public final ObjectEncoderContext inline(Object value) {
        throw new UnsupportedOperationException("Inline contexts are not supported");
    }

    @Override
    public final ObjectEncoderContext nested(String name) {
        throw new UnsupportedOperationException("Nested contexts are not supported");
    }

    @Override
    public final ObjectEncoderContext nested(FieldDescriptor field) {
        throw new UnsupportedOperationException("Nested contexts are not supported");
    }

    @Override
    public final ValueEncoderContext add(float value) throws IOException {
        return add((double) value);
    }

    @Override
    public final ValueEncoderContext add(double value) throws IOException {
        // Boxed into a Double, so it takes the Number branch of encodeValue.
        return encodeValue(value);
    }

    @Override
    public final ValueEncoderContext add(int value) throws IOException {
        return encodeValue(value);
    }

    @Override
    public final ValueEncoderContext add(long value) throws IOException {
        return encodeValue(value);
    }

    @Override
    public final ValueEncoderContext add(byte[] value) throws IOException {
        // Takes the byte[] branch and is written as one Base64 string, not as an array.
        return encodeValue(value);
    }

    /**
     * The order of checks decides the form: Number, arrays, Collection and Map come before the
     * registered encoders, so a registered encoder for such a type is never reached. Enums come
     * after them, so a registered encoder overrides the enum default. Strings and Booleans have no
     * branch of their own, so they are written only through a registered encoder for their class,
     * or else through the fallback.
     */
    public final JsonValueWriter encodeValue(Object value) throws IOException {
        JsonWriter jsonWriter = this.writer;
        if (value == null) {
            jsonWriter.nullValue();
            return this;
        }
        if (value instanceof Number) {
            // JsonWriter writes the number's string form, so an Integer 5 becomes 5 and a Double
            // 2.5 becomes 2.5.
            jsonWriter.value((Number) value);
            return this;
        }
        if (value.getClass().isArray()) {
            // Byte arrays become a single Base64 string, other arrays a JSON array
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                checkOpen();
                // No line breaks. For example, {1, 2, 3} becomes "AQID".
                jsonWriter.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
                return this;
            }
            // Primitive elements are written directly. Elements of Number[] and other object
            // arrays go back through encodeValue, so a null element becomes null and a nested
            // array becomes a nested JSON array.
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
            // Each entry is written as a field, so null values follow ignoreNullValues. For
            // example, with the flag set, {"a"=1, "b"=null} is written as {"a":1}. Without it, the
            // result is {"a":1,"b":null}.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                try {
                    String name = (String) key;
                    encodeField(entry.getValue(), name);
                } catch (ClassCastException e) {
                    // A non-String key is cast before anything is written for that entry, and the
                    // ClassCastException is rethrown as an EncodingException naming the key and
                    // its class.
                    String message = String.format("Only String keys are currently supported in maps, got %s of type %s instead.",
                            key, key.getClass());
                    throw new EncodingException(message, e);
                }
            }
            jsonWriter.endObject();
            return this;
        }
        ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(value.getClass());
        if (objectEncoder != null) {
            jsonWriter.beginObject();
            // The encoder adds its fields through this same context, so they are written inside
            // these braces. Nested objects recurse through encodeValue on the same stream.
            objectEncoder.encode(value, this);
            jsonWriter.endObject();
            return this;
        }
        ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
            // A value encoder writes a single bare value through the ValueEncoderContext adds,
            // without object braces.
            valueEncoder.encode(value, this);
            return this;
        }
        if (value instanceof Enum) {
            // Enums implementing NumberedEnum are written as their number. All other enums are
            // written by constant name.
            if (value instanceof NumberedEnum) {
                int number = ((NumberedEnum) value).getNumber();
                checkOpen();
                jsonWriter.value(number);
            } else {
                String name = ((Enum) value).name();
                checkOpen();
                jsonWriter.value(name);
            }
            return this;
        }
        jsonWriter.beginObject();
        // With a MapEntryEncoder of kind 1, this writes the entry's key and value fields. With any
        // other kind, it throws EncodingException after the opening brace is already written.
        this.fallbackEncoder.encode(value, this);
        jsonWriter.endObject();
        return this;
    }

    /**
     * Must be called while an object is open, because it always starts with a name, except for a
     * null value skipped under ignoreNullValues.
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
