// Stands in for the callback an unidentified library fragment hands its result to (unnamed/DeferredCallbackRunnable).
package unnamed;

public interface ResultCallback {
    void deliver(CallbackPayload payload);
}
