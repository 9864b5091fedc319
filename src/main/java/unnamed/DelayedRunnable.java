package unnamed;

/**
 * Runnable that carries a time value and the executor it belongs to.
 */
public abstract class DelayedRunnable implements Runnable {
  public long timeout;
  public TaskExecutor executor;

  public DelayedRunnable() {
    this.timeout = 0L;
    // The default constructor uses a timeout of 0 and the shared default executor.
    this.executor = TaskExecutors.defaultExecutor;
  }

  public DelayedRunnable(long timeout, TaskExecutor executor) {
    this.timeout = timeout;
    this.executor = executor;
  }
}
