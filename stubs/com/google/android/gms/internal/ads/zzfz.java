// Stands in for Google Mobile Ads' obfuscated internal class zzfz, the transfer listener unnamed/MediaSourceList passes on (type only).
package com.google.android.gms.internal.ads;

public class zzfz {
}
