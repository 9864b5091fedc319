/*
 * Thread factory that gives every thread it creates the same fixed name and the same daemon
 * setting; nothing numbers the threads, so several threads from one factory share one name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2 implements ThreadFactory {
    public final String threadName;
    public final boolean daemon;

    public NamedThreadFactory2(String threadName, boolean daemon) {
        this.threadName = threadName;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable r) {
        final Thread result = new Thread(r, threadName);
        result.setDaemon(daemon);
        return result;
    }
}
