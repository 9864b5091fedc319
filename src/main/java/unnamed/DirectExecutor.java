/*
 * Executor that runs each task synchronously on the calling thread, inside execute.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static final DirectExecutor DIRECT = new DirectExecutor(0);
    public static final DirectExecutor IMMEDIATE = new DirectExecutor(1);
    public final int mode;

    public DirectExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable r) {
        // Both mode values, 0 for DIRECT and 1 for IMMEDIATE, take the same path, so the task has
        // finished before execute returns.
        switch (this.mode) {
            case 0:
                r.run();
                return;
            default:
                r.run();
                return;
        }
    }
}
