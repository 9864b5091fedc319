// Stands in for Firebase encoders' Encoder<T, C> as unnamed/ValueSerializer extends it: serializes a value into a context.
package unnamed;

import java.io.IOException;

public interface TypedEncoder<T, C> {
    void serialize(T value, C context) throws IOException;
}
