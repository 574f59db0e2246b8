package app.json;

import com.google.firebase.encoders.FieldDescriptor;

/** The field descriptors of a map entry: its key {@link #KEY} and its value {@link #VALUE}. */
public final class MapEntryFields {
    public static final FieldDescriptor KEY = FieldDescriptor.of("key");
    public static final FieldDescriptor VALUE = FieldDescriptor.of("value");
}
