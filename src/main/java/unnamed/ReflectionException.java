/*
 * Failure of a CoroutineUtils reflection helper (missing member or failed call).
 */
package unnamed;

public final class ReflectionException extends RuntimeException {
    public ReflectionException(String message) {
        super(message);
    }

    public ReflectionException(String message, Throwable cause, int flags) {
        super(message, cause);
    }
}
