package app.json;

import com.google.firebase.encoders.EncodingException;

import c3.f_2;

import java.io.IOException;
import java.util.Map;

/**
 * Shared encoder: kind 1 writes a map entry as key and value fields, every other kind
 * rejects the value because no encoder is registered for its type.
 */
public final class MapEntryEncoder implements Z2.c_2 {
    public final int kind;

    public MapEntryEncoder(int i) {
        this.kind = i;
    }

    @Override
    public final void a(Object value, Object context) throws IOException {
        // Kind 1 needs a Map.Entry value and a Z2.d_2 context, or the casts throw
        // ClassCastException. Every other kind throws for any value.
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) value;
                Z2.d_2 objectEncoderContext = (Z2.d_2) context;
                // The key is written before the value, each under its own field descriptor.
                objectEncoderContext.f(f_2.g, entry.getKey());
                objectEncoderContext.f(f_2.h, entry.getValue());
                return;
            default:
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
