/*
 * Exception type that can be created empty or with a message, which is passed up to its base
 * class.
 */
package unnamed;

public class AppException extends BaseAppException {
    public static final long serialVersionUID = 1L;
    public AppException() {
    }

    public AppException(String message) {
        super(message);
    }

}
