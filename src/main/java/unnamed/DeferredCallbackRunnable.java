/*
 * Wraps a deferred call that hands the stored payload to the stored callback when it runs.
 */
package unnamed;

public class DeferredCallbackRunnable implements Runnable {
    public final ResultCallback target;
    public final CallbackPayload request;

    public DeferredCallbackRunnable(ResultCallback target, CallbackPayload request) {
        this.target = target;
        this.request = request;
    }

    @Override
    public void run() {
        // If the target is null, the task does nothing instead of failing.
        if (this.target != null) {
            this.target.deliver(this.request);
        }

    }
}
