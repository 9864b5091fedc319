/*
 * R8 outline of a custom view's constructor: the context null check, then the new
 * _$_findViewCache map.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ViewCache {
    public static Map<Integer, View> create(Context context, String contextName) {
        Intrinsics.checkNotNullParameter(context, contextName);
        return new HashMap<>();
    }
}
