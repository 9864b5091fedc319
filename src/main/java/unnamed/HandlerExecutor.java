/*
 * Adapts an Android Handler to the Executor interface, so each submitted Runnable is posted to
 * that Handler and runs on its looper thread.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor
    implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler1) {
        handler = handler1;
    }

    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
