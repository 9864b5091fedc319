// Stands in for protobuf's Schema marker (NullMessageSchema).
package unnamed;

public interface MessageSchema {
}
