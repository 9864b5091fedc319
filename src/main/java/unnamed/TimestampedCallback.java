/*
 * Pairs a callback with a long timestamp as a Store.Factory. The nested Callback interface
 * declares no methods.
 */
package unnamed;

public class TimestampedCallback implements Store.Factory {
    public final TimestampedCallback.Callback callback;
    public final long timestamp;

    public interface Callback {
    }

    public TimestampedCallback(TimestampedCallback.Callback callback, long timestamp) {
        this.timestamp = timestamp;
        this.callback = callback;
    }
}
