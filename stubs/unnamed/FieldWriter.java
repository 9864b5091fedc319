// Stands in for Firebase encoders' ObjectEncoderContext as the SDK's copies name it (type only here).
package unnamed;

public interface FieldWriter {
}
