// Stands in for Google Mobile Ads' obfuscated internal class zzasw, entries sorted by their int zzb in unnamed/DescendingComparator.
package com.google.android.gms.internal.ads;

public class zzasw {
    public int zzb;
}
