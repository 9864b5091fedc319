// Stands in for Play services measurement's obfuscated internal class zzfr, the measurement runtime that holds its parts (log, config, event logger, utilities, ad exposure, clock); only the getters unnamed/LongQueueCheckTask, MeasurementEventTask and MeasurementProxy call.
package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

public class zzfr {
    private final zzeh log = new zzeh();
    private final zzag config = new zzag();
    private final zzhx analytics = new zzhx();
    private final zzlb utils = new zzlb();
    private final zzd adExposure = new zzd();

    public zzeh zzay() {
        return log;
    }

    public zzag zzf() {
        return config;
    }

    public zzhx zzq() {
        return analytics;
    }

    public zzlb zzv() {
        return utils;
    }

    public zzd zzd() {
        return adExposure;
    }

    public Clock zzav() {
        return DefaultClock.getInstance();
    }
}
