// Stands in for Firebase encoders' ObjectEncoder as the SDK's copies name it (unnamed/UnsupportedTypeEncoder): encodes a value into an encoder context.
package unnamed;

import java.io.IOException;

public interface Encoder {
    void encode(Object value, Object context) throws IOException;
}
