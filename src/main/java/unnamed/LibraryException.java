/*
 * Unchecked exception, so callers need not declare it, with optional message and cause.
 */
package unnamed;

public class LibraryException extends RuntimeException {
    public LibraryException() {
    }

    public LibraryException(String message) {
        super(message);
    }

    public LibraryException(String message, Throwable cause) {
        super(message, cause);
    }
}
