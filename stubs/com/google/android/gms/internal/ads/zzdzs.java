// Stands in for Google Mobile Ads' obfuscated internal class zzdzs, the adapter initializer unnamed/AdRequestCallback reports to: status records l and o, the record listener p, and a (one adapter's outcome; no adapters run here, so it keeps nothing).
package com.google.android.gms.internal.ads;

public class zzdzs {
    public final zzfjj l = new zzfjj();
    public final zzfjj o = new zzfjj();
    public final zzfzc p;

    public zzdzs(zzfzc recordListener) {
        this.p = recordListener;
    }

    public static void a(zzdzs owner, String name, boolean success, String message, int latencyMillis) {
    }
}
