/*
 * R8 outlines of Kotlin's Intrinsics null checks, as the app-glue dispatchers call them.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NullChecks {
    public static void checkParamNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkValueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
