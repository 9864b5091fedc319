// Stands in for Google Mobile Ads' obfuscated internal class client.zze, an ad error carrying its message (unnamed/AdInfoCallback reads zzb).
package com.google.android.gms.ads.internal.client;

public class zze {
    public final String zzb;

    public zze(String message) {
        this.zzb = message;
    }
}
