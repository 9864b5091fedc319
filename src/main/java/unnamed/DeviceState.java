/*
 * Holds process-wide static state behind getters guarded by the Facebook crash shield: an
 * anonymous id, a lock handle, an optional Indexer and SensorManager, two atomic flags and a
 * logging switch. Each getter returns null instead of its value once CrashShieldHandler reports
 * the class as crashing, and passes any Throwable to handleThrowable before also returning null.
 * The listener queues an AppIdTask on the executor from com.facebook.e.a() only while
 * loggingEnabled is false, and sets it to true first.
 */
package unnamed;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import android.hardware.SensorManager;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class DeviceState {
    @Nullable
    public static String anonymousId;
    public static final LockHandle lock = new LockHandle();
    @Nullable
    public static Indexer identity;
    @Nullable
    public static SensorManager sensorManager;

    public static final AtomicBoolean initialized = new AtomicBoolean(true);

    public static final AtomicBoolean flag = new AtomicBoolean(false);

    public static volatile Boolean loggingEnabled = Boolean.FALSE;
    public static Listener listener = new Listener() {
        public void onEvent(String applicationId) {
            // Once the class is marked as crashing, events are dropped without queueing anything.
            if (!CrashShieldHandler.isObjectCrashing(DeviceState.class)) {
                try {
                    if (!loggingEnabled) {
                        // Set before queueing, so later events find it true and queue no second
                        // task; nothing in this class sets it back to false.
                        loggingEnabled = Boolean.TRUE;
                        com.facebook.e.a().execute(
                                new AppIdTask(applicationId)
                        );
                    }
                } catch (Throwable e1) {
                    CrashShieldHandler.handleThrowable(e1, DeviceState.class);
                }
            }
        }
    };

    public static AtomicBoolean getFlag() {
        if (CrashShieldHandler.isObjectCrashing(DeviceState.class)) {
            // Callers must handle null here even though the field itself is final and never null.
            return null;
        }
        try {
            return flag;
        } catch (Throwable e1) {
            CrashShieldHandler.handleThrowable(e1, DeviceState.class);
            return null;
        }
    }


    public static Indexer getIdentity() {
        if (CrashShieldHandler.isObjectCrashing(DeviceState.class)) {
            return null;
        }
        try {
            return identity;
        } catch (Throwable e1) {
            CrashShieldHandler.handleThrowable(e1, DeviceState.class);
            return null;
        }
    }

    /**
     * Returns a random id, created on first use and kept for the rest of the process.
     */
    public static String getAnonymousId() {
        if (CrashShieldHandler.isObjectCrashing(DeviceState.class)) {
            return null;
        }
        try {
            // The first call draws a random UUID, a 36-character string, and later calls return
            // that same string while the field stays set.
            if (anonymousId == null) {
                anonymousId = UUID.randomUUID().toString();
            }
            return anonymousId;
        } catch (Throwable e1) {
            CrashShieldHandler.handleThrowable(e1, DeviceState.class);
            return null;
        }
    }

    @VisibleForTesting
    public interface Listener {
    }
}
