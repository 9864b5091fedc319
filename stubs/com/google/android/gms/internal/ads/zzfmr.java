// Stands in for Google Mobile Ads' obfuscated internal class zzfmr, the ad event listener base unnamed/AdCloseNotifier extends.
package com.google.android.gms.internal.ads;

public abstract class zzfmr {
    public abstract void zzv();
}
