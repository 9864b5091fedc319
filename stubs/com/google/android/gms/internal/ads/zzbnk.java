// Stands in for Google Mobile Ads' obfuscated internal class zzbnk, the custom-format ad listener unnamed/CustomFormatAdForwarder extends.
package com.google.android.gms.internal.ads;

public abstract class zzbnk {
    public abstract void zze(zzbmy ad);
}
