// Stands in for Play services measurement's obfuscated internal class zzjm, a measurement service component; only its runtime zzt, which unnamed/LongQueueCheckTask reads.
package com.google.android.gms.measurement.internal;

public class zzjm {
    public zzfr zzt;
}
