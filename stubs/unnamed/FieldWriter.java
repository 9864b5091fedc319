// Stands in for Firebase encoders' ObjectEncoderContext as the SDK's copies name it: writes a named field's value.
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public interface FieldWriter {
    void write(FieldDescriptor field, Object value) throws IOException;
}
