/*
 * R8 outline shared by the network callbacks: the two parameter null checks of onError(call, e).
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorLogger {
    public static void log(Object call, String callName, Object e, String eName) {
        Intrinsics.checkNotNullParameter(call, callName);
        Intrinsics.checkNotNullParameter(e, eName);
    }
}
