/*
 * Runs one queued node's callback, then reports that node finished to its TaskQueue, unless the
 * crash shield has flagged this runnable.
 */
package unnamed;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

public class TaskRunnable implements Runnable {
    public final TaskQueue executor;
    public final TaskQueue.Node task;

    public TaskRunnable(TaskQueue executor, TaskQueue.Node task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return;
        }
        try {
            try {
                task.callback.run();
            } finally {
                executor.finishItem(task);
            }
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, this);
        }
    }
}
