// Stands in for Google Mobile Ads' obfuscated internal class zzfdb, the ad state unnamed/AdCloseNotifier reads (field i).
package com.google.android.gms.internal.ads;

public class zzfdb {
    public Object i;
}
