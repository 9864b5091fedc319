/*
 * Makes threads with the platform's default factory and renames each one gads-1, gads-2 and so on,
 * numbered in creation order.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class GadsThreadFactory implements ThreadFactory {

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    /**
     * Starts at 1, and getAndIncrement keeps names unique even when threads are created
     * concurrently.
     */
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = defaultFactory.newThread(runnable);
        newThread.setName("gads-" + threadCounter.getAndIncrement());
        return newThread;
    }
}
