// Stands in for Google Mobile Ads' obfuscated internal class zzauq, a task run by unnamed/ActionRunnable2.
package com.google.android.gms.internal.ads;

public abstract class zzauq {
    public abstract void zza();
}
