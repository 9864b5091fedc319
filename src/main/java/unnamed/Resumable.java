/*
 * Callback that exposes an ExecutionContext and is resumed with a single result object.
 */
package unnamed;

public interface Resumable<T> {
    ExecutionContext getContext();

    void resumeWith(Object obj);
}
