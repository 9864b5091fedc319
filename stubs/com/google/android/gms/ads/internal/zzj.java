// Stands in for Google Mobile Ads' obfuscated internal class zzj, an ad overlay's background options (image key zzf, blur on zzd, blur radius zze), as unnamed/BlurredBitmapTask reads them.
package com.google.android.gms.ads.internal;

public class zzj {
    public String zzf;
    public boolean zzd;
    public float zze;
}
