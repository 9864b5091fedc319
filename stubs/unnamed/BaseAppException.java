// Stands in for the base exception of an unidentified library fragment (AppException): a RuntimeException with a message.
package unnamed;

public class BaseAppException extends RuntimeException {
    public BaseAppException() {
    }

    public BaseAppException(String message) {
        super(message);
    }
}
