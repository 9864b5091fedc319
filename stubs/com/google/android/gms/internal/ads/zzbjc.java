// Stands in for Google Mobile Ads' obfuscated internal class zzbjc, the flag table; the flag zzeB unnamed/SignalCallbackAdapter reads (off).
package com.google.android.gms.internal.ads;

public final class zzbjc {
    public static final zzbiu zzeB = new zzbiu(Boolean.FALSE);
}
