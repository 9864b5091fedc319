/*
 * Adapts a ScheduledExecutorService so that each scheduled task is first wrapped in a j5-family
 * task object. The object returned to the caller is a ScheduledTaskFuture that pairs that wrapper
 * with the executor's own ScheduledFuture. The same service is given to the j5 base and kept in
 * the field, so plain execution and scheduling share one executor.
 */
package unnamed;

import com.google.android.gms.internal.ads.j5;
import com.google.android.gms.internal.ads.k5;
import com.google.android.gms.internal.ads.p5;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledExecutorWrapper extends j5 implements ScheduledExecutorService {

    public final ScheduledExecutorService executor;

    public ScheduledExecutorWrapper(ScheduledExecutorService scheduledExecutorService) {
        // The base class receives the same service as the field, so non-scheduled submissions use
        // the same executor.
        super(scheduledExecutorService);
        this.executor = scheduledExecutorService;
    }

    /**
     * The callable is wrapped in a p5, and that same p5 is both scheduled and paired with the
     * delegate's future.
     */
    @Override // java.util.concurrent.ScheduledExecutorService
    public final ScheduledFuture schedule(Callable callable, long j, TimeUnit timeUnit) {
        p5 p5Var = new p5(callable);
        return new ScheduledTaskFuture(p5Var, this.executor.schedule(p5Var, j, timeUnit));
    }

    /**
     * Repeating tasks are wrapped in k5 instead of p5. The delay and period go unchanged to the
     * delegate.
     */
    @Override // java.util.concurrent.ScheduledExecutorService
    public final ScheduledFuture scheduleAtFixedRate(Runnable runnable, long j, long j2, TimeUnit timeUnit) {
        k5 k5Var = new k5(runnable);
        return new ScheduledTaskFuture(k5Var, this.executor.scheduleAtFixedRate(k5Var, j, j2, timeUnit));
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public final ScheduledFuture scheduleWithFixedDelay(Runnable runnable, long j, long j2, TimeUnit timeUnit) {
        k5 k5Var = new k5(runnable);
        return new ScheduledTaskFuture(k5Var, this.executor.scheduleWithFixedDelay(k5Var, j, j2, timeUnit));
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public final ScheduledFuture schedule(Runnable runnable, long j, TimeUnit timeUnit) {
        // The Runnable is turned into a callable whose result is null, so it follows the same p5
        // path as schedule(Callable).
        p5 p5Var = new p5(Executors.callable(runnable, null));
        return new ScheduledTaskFuture(p5Var, this.executor.schedule(p5Var, j, timeUnit));
    }
}
