// Stands in for Google Mobile Ads' obfuscated internal class client.zzcx, the ad-info callback base unnamed/AdInfoCallback extends.
package com.google.android.gms.ads.internal.client;

public abstract class zzcx {
    public abstract void zze(zze error);
}
