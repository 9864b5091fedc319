// Stands in for protobuf-lite's MessageInfo marker as the SDK copies name it (type only).
package unnamed;

public interface MessageInfo {
}
