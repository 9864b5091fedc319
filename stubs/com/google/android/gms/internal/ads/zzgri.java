// Stands in for Google Mobile Ads' obfuscated internal class zzgri (an int predicate: a proto enum's verifier), as unnamed/ValidIntVerifier and ValidStatusFilter implement it.
package com.google.android.gms.internal.ads;

public interface zzgri {
    boolean zza(int value);
}
