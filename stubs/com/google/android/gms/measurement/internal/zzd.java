// Stands in for Play services measurement's obfuscated internal class zzd, the ad-unit exposure recorder; zzd begins and zze ends an exposure, as unnamed/MeasurementProxy calls them. Nothing is measured here, so exposures are dropped.
package com.google.android.gms.measurement.internal;

public class zzd {
    public void zzd(String adUnitId, long elapsedRealtime) {
    }

    public void zze(String adUnitId, long elapsedRealtime) {
    }
}
