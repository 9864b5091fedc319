// Stands in for Google Mobile Ads' obfuscated internal class zzdd, its argument (zzd) and state (zzf) checks, as unnamed/MediaSourceList calls them.
package com.google.android.gms.internal.ads;

public final class zzdd {
    public static void zzd(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void zzf(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
