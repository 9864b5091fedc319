// Stands in for Google Mobile Ads' obfuscated internal class zzgar, the callback interface unnamed/EmptyAdsCallback implements.
package com.google.android.gms.internal.ads;

public interface zzgar {
}
