/*
 * Shared, stateless encoder that writes one Map.Entry to a FieldWriter as two fields, key first
 * and then value.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements Encoder {

    public static final MapEntryEncoder INSTANCE = new MapEntryEncoder();

    @Override
    public final void encode(Object input, Object output) throws IOException {
        // input must be a Map.Entry and output a FieldWriter, or the cast throws.
        Map.Entry entry = (Map.Entry) input;
        FieldWriter fieldWriter = (FieldWriter) output;
        fieldWriter.write(EncoderContext.mapKeyField, entry.getKey());
        fieldWriter.write(EncoderContext.mapValueField, entry.getValue());
    }
}
