/*
 * Hands one stored key and listener to the stored host's dispatch when run; a null host makes the
 * run do nothing.
 */
package unnamed;

public class CallbackRunnable implements Runnable {
    public final CallbackHost callbacks;
    public final String key;
    public final CallbackHost.Callback listener;

    public CallbackRunnable(CallbackHost callbacks, String key, CallbackHost.Callback listener) {
        this.callbacks = callbacks;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (callbacks == null) {
            return;
        }
        callbacks.dispatch(key, listener);
    }
}
