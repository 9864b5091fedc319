/*
 * Runs ActionRunner.execute unless CrashGuard blocks this instance, and hands any throwable to
 * CrashGuard instead of letting it escape.
 */
package unnamed;

public final class SafeRunnable implements Runnable {

    @Override
    public void run() {
        if (CrashGuard.isBlocked(this)) {
            return;
        }
        try {
            ActionRunner.execute();
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, this);
        }
    }
}
