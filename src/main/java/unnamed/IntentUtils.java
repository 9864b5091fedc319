/*
 * R8 outline of BroadcastReceiver.onReceive: the two parameter null checks, then the intent's action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class IntentUtils {
    public static String getAction(Context context, String contextName, Intent intent, String intentName) {
        Intrinsics.checkNotNullParameter(context, contextName);
        Intrinsics.checkNotNullParameter(intent, intentName);
        return intent.getAction();
    }
}
