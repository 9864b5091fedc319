// Stands in for Play services measurement's obfuscated internal class zzat, a string value built by unnamed/ConcatIterator.
package com.google.android.gms.internal.measurement;

public class zzat {
    public final String zza;

    public zzat(String value) {
        this.zza = value;
    }

    @Override
    public String toString() {
        return zza;
    }
}
