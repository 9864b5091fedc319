// Stands in for Play services measurement's obfuscated internal class zzag, the measurement config; zzs tells whether a flag is on, as unnamed/MeasurementEventTask asks. No remote config here: a flag keeps its default value.
package com.google.android.gms.measurement.internal;

public class zzag {
    public boolean zzs(String appId, Boolean flag) {
        return Boolean.TRUE.equals(flag);
    }
}
