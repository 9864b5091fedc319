// Stands in for Google Mobile Ads' obfuscated internal class zzacb, whose byte offset c unnamed/OffsetSeekMap adds to every seek position.
package com.google.android.gms.internal.ads;

public class zzacb {
    public long c;
}
