/*
 * Registry mapping classes to encoders in two maps: serializers holds Encoder instances and
 * serializerFactories holds ValueSerializer instances. Each put into one map is paired with a
 * remove from the other, so a class registered through these paths sits in only one. The instance
 * initializer registers String, Boolean and Date as ValueSerializers. withHandler moves a type
 * over to the Encoder map and returns this for chaining. defaultSerializer starts as
 * FallbackEncoder.INSTANCE and serializeNulls starts false.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonSerializerRegistry implements ScopedBinder {

    public final Map<Class<?>, Encoder<?>> serializers = new HashMap<>();
    public final Map<Class<?>, ValueSerializer<?>> serializerFactories = new HashMap<>();
    public boolean serializeNulls = false;

    public static final DateSerializer DATE_SERIALIZER = new DateSerializer();
    public Encoder<Object> defaultSerializer = FallbackEncoder.INSTANCE;



    {
        serializerFactories.put(String.class, StringSerializer.INSTANCE);
        // On a new instance the serializers map is still empty, so these removes find nothing;
        // they keep the same pairing that withHandler uses.
        serializers.remove(String.class);
        serializerFactories.put(Boolean.class, BooleanSerializer.INSTANCE);
        serializers.remove(Boolean.class);

        serializerFactories.put(Date.class, DATE_SERIALIZER);
        serializers.remove(Date.class);
    }

    @NonNull
    @Override
    public ScopedBinder withHandler(@NonNull Class type, @NonNull Encoder serializer) {
        serializers.put(type, serializer);
        // Because of this remove, a later withHandler for String or Date replaces the built-in
        // ValueSerializer rather than sitting beside it.
        serializerFactories.remove(type);
        return this;
    }

    public static final class DateSerializer implements ValueSerializer<Date> {
        /**
         * A single shared formatter set to UTC with a literal Z suffix, so a Date at epoch
         * millisecond 0 is written as 1970-01-01T00:00:00.000Z.
         */
        public static final DateFormat ISO_FORMAT =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            ISO_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        DateSerializer() {
        }

        @Override
        public void serialize(@NonNull Date object, @NonNull ValueOutput output) throws IOException {
            output.add(ISO_FORMAT.format(object));
        }
    }


}
