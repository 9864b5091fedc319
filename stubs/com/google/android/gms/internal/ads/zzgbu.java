// Stands in for Google Mobile Ads' obfuscated internal class zzgbu, the source handed to unnamed/EmptyAdsCallback (type only).
package com.google.android.gms.internal.ads;

public class zzgbu {
}
