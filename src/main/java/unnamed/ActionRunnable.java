/*
 * Wraps one listener call as a Runnable: when run, it passes the stored request and result payload
 * to the listener's onResult, unless the crash shield has already flagged this object; any
 * throwable goes to that shield instead of propagating.
 */
package unnamed;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

public final class ActionRunnable implements Runnable {
    public final ServiceRequest.Listener action;
    public final ServiceRequest referrer;
    public final ResultPayload params;

    public ActionRunnable(ServiceRequest.Listener action, ServiceRequest referrer, ResultPayload params) {
        this.action = action;
        this.referrer = referrer;
        this.params = params;
    }

    @Override
    public void run() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return;
        }
        try {
            this.action.onResult(this.referrer, this.params);
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, this);
        }
    }
}
