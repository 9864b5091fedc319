// Stands in for Play services measurement's obfuscated internal class zzfr, the measurement runtime that holds its log and config; only zzay() and zzf(), as unnamed/LongQueueCheckTask and MeasurementEventTask call them.
package com.google.android.gms.measurement.internal;

public class zzfr {
    private final zzeh log = new zzeh();
    private final zzag config = new zzag();

    public zzeh zzay() {
        return log;
    }

    public zzag zzf() {
        return config;
    }
}
