// Stands in for Google Mobile Ads' obfuscated internal class zzfmz, the AdShield options value unnamed/AdShieldOptions implements.
package com.google.android.gms.internal.ads;

public abstract class zzfmz {
    public abstract String zzb();

    public abstract boolean zzc();

    public abstract boolean zzd();
}
