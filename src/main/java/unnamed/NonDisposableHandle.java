/*
 * Shared singleton usable as either handle type where nothing is bound: disposing does nothing,
 * and childCancelled always returns false.
 */
package unnamed;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

/**
 * A handle that is not bound to anything.
 * {@link #dispose()} does nothing.
 */

public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override public void dispose() { /* nothing */ }

    @Override public boolean childCancelled(Throwable cause) { return false; }

    @Override public Job getParent() { return null; }

    @Override
    public String toString() {
        return "NonDisposableHandle";

    }
}
