// Stands in for Google Mobile Ads' obfuscated internal class zzcbc, the ad info unnamed/AdTrackingHandler is handed (type only).
package com.google.android.gms.internal.ads;

public class zzcbc {
}
