/*
 * Builds a single-threaded executor whose threads come from a name-based factory, and registers a
 * JVM shutdown hook for it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class ShutdownExecutors {
    public static ExecutorService createNamedExecutor(String str) {
        // The thread counter starts at 1 and is shared with the factory.
        AtomicLong atomicLong = new AtomicLong(1L);
        NamedThreadFactory threadFactory = new NamedThreadFactory(str, atomicLong);
        ThreadPoolExecutor.DiscardPolicy discardPolicy = new ThreadPoolExecutor.DiscardPolicy();
        // Core and maximum sizes are both 1, and the queue is unbounded, so it never fills.
        // Rejection therefore only happens after shutdown, and DiscardPolicy then drops those
        // tasks silently.
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), threadFactory, discardPolicy);
        // The wrapper stops callers from casting back to ThreadPoolExecutor and changing its
        // settings.
        ExecutorService executorService2 = Executors.unconfigurableExecutorService(executorService);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // The hook gets the name, the wrapped executor and a two-second limit; its thread is named
        // with a fixed prefix plus the given name.
        Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownHookRunnable(str, executorService2, 2L, timeUnit), StringConcat.concat("Crashlytics Shutdown Hook for ", str)));
        return executorService2;
    }
}
