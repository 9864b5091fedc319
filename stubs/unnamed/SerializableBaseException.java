// Stands in for the base exception of an unidentified library fragment (MessageException): an Exception with a message.
package unnamed;

public class SerializableBaseException extends Exception {
    public SerializableBaseException(String message) {
        super(message);
    }
}
