/*
 * Keeps at most one pending session in the static current slot and lets a caller take it out only
 * with the matching UUID and code. consumeMatching checks and clears inside a lock on the class,
 * while getCurrent reads the slot without that lock. The data field is untyped: the no-arg
 * constructor stores ResultCode.SUCCESS and the other stores a String. getSessionId expects data
 * to be a UUID, and setErrorState expects a ComponentContainer.
 */
package unnamed;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import java.util.UUID;

public class SessionHolder implements SessionContract {
    public static SessionHolder current;
    public Object data;
    public int code;

    public SessionHolder() {
        this.code = 0;
        this.data = ResultCode.SUCCESS;
    }

    public SessionHolder(int i, String str) {
        this.code = i;
        this.data = str;
    }

    /**
     * Returns the current holder and clears it when both its id and its code match.
     */
    public static SessionHolder consumeMatching(UUID uuid, int code) {
        synchronized (SessionHolder.class) {
            if (!CrashShieldHandler.isObjectCrashing(SessionHolder.class)) {
                try {
                    SessionHolder holder = getCurrent();
                    // No holder, or a different id, returns null. A null id from getSessionId
                    // makes equals throw, and the outer catch reports that and returns null.
                    if (holder == null || !holder.getSessionId().equals(uuid)) {
                        return null;
                    }
                    boolean crashing = CrashShieldHandler.isObjectCrashing(holder);
                    int holderCode = 0;
                    if (!crashing) {
                        try {
                            holderCode = holder.code;
                        } catch (Throwable throwable) {
                            CrashShieldHandler.handleThrowable(throwable, holder);
                        }
                    }
                    // Example: current has code 3. consumeMatching(id, 3) clears and returns it,
                    // while consumeMatching(id, 4) returns null and leaves it in place. If the
                    // holder is flagged, holderCode stays 0, so only code 0 matches.
                    if (holderCode != code) {
                        return null;
                    }
                    // This lock is the same class monitor already held, and Java monitors are
                    // reentrant, so it cannot block here.
                    synchronized (SessionHolder.class) {
                        if (!CrashShieldHandler.isObjectCrashing(SessionHolder.class)) {
                            try {
                                getCurrent();
                                SessionHolder.current = null;
                            } catch (Throwable throwable) {
                                CrashShieldHandler.handleThrowable(throwable, SessionHolder.class);
                            }
                        }
                    }
                    return holder;
                } catch (Throwable throwable) {
                    CrashShieldHandler.handleThrowable(throwable, SessionHolder.class);
                    return null;
                }
            }
        }
        return null;
    }

    public static SessionHolder getCurrent() {
        if (CrashShieldHandler.isObjectCrashing(SessionHolder.class)) {
            return null;
        }
        try {
            return SessionHolder.current;
        } catch (Throwable throwable) {
            CrashShieldHandler.handleThrowable(throwable, SessionHolder.class);
            return null;
        }
    }

    @Override
    public Object setErrorState() {
        ((ComponentContainer) this.data).getSession(this.code).details.status = 5;
        return null;
    }

    public UUID getSessionId() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null;
        }
        try {
            // Fails the cast, and returns null through CrashShieldHandler, when data holds a String or a
            // result code instead of a UUID.
            return (UUID) this.data;
        } catch (Throwable throwable) {
            CrashShieldHandler.handleThrowable(throwable, this);
            return null;
        }
    }
}
