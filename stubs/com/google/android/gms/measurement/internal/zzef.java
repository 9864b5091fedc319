// Stands in for Play services measurement's obfuscated internal class zzef, the logger of one log level; zza writes a message to the log, as unnamed/LongQueueCheckTask calls it.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzef {
    private final int priority;

    public zzef(int priority) {
        this.priority = priority;
    }

    public void zza(String message) {
        Log.println(priority, "FA", message);
    }
}
