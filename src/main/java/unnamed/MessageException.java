/*
 * An exception carrying only a message, which it hands to SerializableBaseException.
 */
package unnamed;

public class MessageException extends SerializableBaseException {

    public static final long serialVersionUID = 1L;

    public MessageException(String string) {
        super(string);
    }
}
