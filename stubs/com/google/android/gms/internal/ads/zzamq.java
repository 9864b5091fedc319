// Stands in for Google Mobile Ads' obfuscated internal class zzamq (a proto enum's number lookup, 0 when unknown), as unnamed/NonZeroIntPredicate reads it; every number is known here.
package com.google.android.gms.internal.ads;

public final class zzamq {
    public static int zza(int number) {
        return number;
    }
}
