// Stands in for Play services measurement's obfuscated internal class zzpd, a feature flag read by unnamed/MeasurementEventTask; no flag service here, so it is off.
package com.google.android.gms.internal.measurement;

public final class zzpd {
    public static boolean zzc() {
        return false;
    }
}
