/*
 * Runs ActionRunner.execute unless CrashShieldHandler blocks this instance, and hands any throwable to
 * CrashShieldHandler instead of letting it escape.
 */
package unnamed;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

public final class SafeRunnable implements Runnable {

    @Override
    public void run() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return;
        }
        try {
            ActionRunner.execute();
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, this);
        }
    }
}
