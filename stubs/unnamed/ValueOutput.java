// Stands in for Firebase encoders' ValueEncoderContext as the SDK's copies name it: takes a primitive value.
package unnamed;

import java.io.IOException;

public interface ValueOutput {
    ValueOutput add(String value) throws IOException;
}
