package unnamed;

/**
 * Runnable that carries a time value and the executor it belongs to.
 */
public abstract class DelayedRunnable implements Runnable {
  public long timeout;
  public kotlinx.coroutines.scheduling.TaskContext executor;

  public DelayedRunnable() {
    this.timeout = 0L;
    // The default constructor uses a timeout of 0 and the shared default executor.
    this.executor = kotlinx.coroutines.scheduling.TasksKt.NonBlockingContext;
  }

  public DelayedRunnable(long timeout, kotlinx.coroutines.scheduling.TaskContext executor) {
    this.timeout = timeout;
    this.executor = executor;
  }
}
