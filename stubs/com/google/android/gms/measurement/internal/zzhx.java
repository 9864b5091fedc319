// Stands in for Play services measurement's obfuscated internal class zzhx (the analytics event logger); only the calls of unnamed/AnalyticsErrorListener and MeasurementEventTask. Nothing is measured here, so events and consent changes are dropped.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public class zzhx {
    public zzfr zzt;

    public static void i(zzhx logger, zzai consent, zzai previousConsent) {
    }

    public static void j(zzhx logger, zzai consent, int sessionNumber, long elapsedTime, boolean changed, boolean foreground) {
    }

    public void c(long timestamp, boolean reset) {
    }

    public void e(zzai consent) {
    }

    public void zzD(String origin, String name, Bundle params) {
    }

    public void zzF(String origin, String name, Bundle params, String appId) {
    }
}
