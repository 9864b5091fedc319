/*
 * Encodes an object to an OutputStream using the ObjectEncoder registered for its exact class. The
 * Builder collects object and value encoders in two hash maps plus a fallback, and the registry
 * keeps the maps it is handed. Each encode call wraps the stream, both maps and the fallback in a
 * fresh ObjectEncoderContext, then passes the object and that context to the matching encoder.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class EncoderRegistry2 {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;

    public void encode(@NonNull Object obj, @NonNull OutputStream outputStream)
        throws IOException {
        ObjectEncoderContext ctx1 = new ObjectEncoderContext(outputStream, this.objectEncoders, this.valueEncoders, this.fallbackEncoder);
        Object obj1 = obj;
        if (obj1 != null) {
            // Lookup uses the exact runtime class, so a subclass of a registered type finds no
            // entry and gets an EncoderException; a null obj is skipped and nothing is written.
            ObjectEncoder handler = (ObjectEncoder)this.objectEncoders.get(obj.getClass());
            if (handler != null) {
                handler.encode(obj, ctx1);
            } else {
                throw new EncoderException("No encoder for " + obj.getClass());
            }
        }
    }

    public EncoderRegistry2(Map<Class<?>, ObjectEncoder<?>> map, Map<Class<?>, ValueEncoder<?>> map1, ObjectEncoder<Object> fallback) {
        this.objectEncoders = map;
        this.valueEncoders = map1;
        this.fallbackEncoder = fallback;
    }

    public static final class Builder
        implements ScopedBinder2 {
        public final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
        public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
        public ObjectEncoder<Object> fallbackEncoder = FallbackObjectEncoder.INSTANCE;

        @Override
        @NonNull
        public ScopedBinder2 registerEncoder(@NonNull Class type, @NonNull ObjectEncoder encoder) {
            this.objectEncoders.put(type, encoder);
            // Dropping any value encoder for the same class makes the new object encoder take over
            // that class in the builder.
            this.valueEncoders.remove(type);
            return this;
        }
    }
}
