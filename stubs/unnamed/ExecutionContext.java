// Stands in for kotlin.coroutines.CoroutineContext as named by Resumable (Continuation).
package unnamed;

public interface ExecutionContext {
}
