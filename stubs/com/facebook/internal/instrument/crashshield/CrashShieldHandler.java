// Stands in for Facebook's CrashShieldHandler (facebook-core, not on the class path here; the Facebook stand-ins are in stubs/com/facebook): the SDK's crash shield. An object whose code threw is marked as crashing, and guarded code skips it from then on.
package com.facebook.internal.instrument.crashshield;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class CrashShieldHandler {
    private static final Set<Object> crashingObjects = Collections.newSetFromMap(new WeakHashMap<>());

    public static boolean isObjectCrashing(Object o) {
        return crashingObjects.contains(o);
    }

    public static void handleThrowable(Throwable e, Object o) {
        crashingObjects.add(o);
    }
}
