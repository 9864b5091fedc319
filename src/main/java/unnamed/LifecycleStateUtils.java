/*
 * R8 outline of LifecycleEventObserver.onStateChanged: the two parameter null checks, then the
 * current state of the source's lifecycle.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

public final class LifecycleStateUtils {
    public static Lifecycle.State getCurrentState(LifecycleOwner source, String sourceName, Lifecycle.Event event, String eventName) {
        Intrinsics.checkNotNullParameter(source, sourceName);
        Intrinsics.checkNotNullParameter(event, eventName);
        return source.getLifecycle().getCurrentState();
    }
}
