// Stands in for Play services measurement's obfuscated internal class zzkw, a user property: its name zzb and value zza(), as unnamed/MeasurementProxy reads them.
package com.google.android.gms.measurement.internal;

public class zzkw {
    public final String zzb;
    private final Object value;

    public zzkw(String name, Object value) {
        this.zzb = name;
        this.value = value;
    }

    public Object zza() {
        return value;
    }
}
