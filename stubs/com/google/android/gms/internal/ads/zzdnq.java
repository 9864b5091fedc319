// Stands in for Google Mobile Ads' obfuscated internal class zzdnq, whose task g unnamed/WeakCallbackListener runs.
package com.google.android.gms.internal.ads;

public class zzdnq {
    public final zzauq g;

    public zzdnq(zzauq task) {
        this.g = task;
    }
}
