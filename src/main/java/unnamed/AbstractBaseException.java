/*
 * Abstract exception passing a message and detail, or a cause, straight to TypedException.
 */
package unnamed;

public abstract class AbstractBaseException extends TypedException {
    public AbstractBaseException(String message, String detail) {
        super(message, detail);
    }

    public AbstractBaseException(Throwable exception) {
        super(exception);
    }
}
