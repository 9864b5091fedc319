// Stands in for Play services measurement's obfuscated internal class zzeh, the measurement log; zzk() is its warning-level logger, as unnamed/LongQueueCheckTask calls it.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzeh {
    private final zzef warn = new zzef(Log.WARN);

    public zzef zzk() {
        return warn;
    }
}
