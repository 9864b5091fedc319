package unnamed;

public class TaskRunnable implements Runnable {
    public final TaskQueue executor;
    public final TaskQueue.Node task;

    public TaskRunnable(TaskQueue executor, TaskQueue.Node task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        if (CrashGuard.isCrashing(this)) {
            return;
        }
        try {
            try {
                task.callback.run();
            } finally {
                executor.finishItem(task);
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, this);
        }
    }
}
