/*
 * Appends an event with its parameters' events to stored data, with CrashShieldHandler checks at two
 * levels. The outer check covers this runnable. The inner one, held under the EventStore class
 * lock, covers the load, append and save steps, so concurrent runs cannot interleave between load
 * and save.
 */
package unnamed;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

public final class SafeEventRunnable implements Runnable {

    public final Event2 event;
    public final EventParams parameters;

    public SafeEventRunnable(Event2 event, EventParams parameters) {
        this.event = event;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return;
        }
        try {
            int marker = EventStore.marker;
            synchronized (EventStore.class) {
                if (!CrashShieldHandler.isObjectCrashing(EventStore.class)) {
                    try {
                        fw0 executor = EventStore.load();
                        executor.a(event, parameters.getEvents());
                        EventStore.save(executor);
                    } catch (Throwable th) {
                        // Failures inside the lock are reported against EventStore.class, not this
                        // runnable.
                        CrashShieldHandler.handleThrowable(th, EventStore.class);
                    }
                }
            }
        } catch (Throwable th2) {
            CrashShieldHandler.handleThrowable(th2, this);
        }
    }
}
