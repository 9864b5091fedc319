// Stands in for protobuf-lite's MessageInfoFactory as the SDK copies name it (unnamed/ChainedMessageInfoFactory, GeneratedMessageInfoFactory): the message info of a message class.
package unnamed;

public interface MessageInfoFactory {
    boolean isSupported(Class<?> messageType);

    MessageInfo messageInfoFor(Class<?> messageType);
}
