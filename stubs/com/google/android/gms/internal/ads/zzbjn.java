// Stands in for Google Mobile Ads' obfuscated internal class zzbjn, the string helper unnamed/NullCoalescer implements.
package com.google.android.gms.internal.ads;

public abstract class zzbjn {
    public abstract String zza(String value, String fallback);
}
