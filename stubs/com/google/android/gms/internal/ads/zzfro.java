// Stands in for Google Mobile Ads' obfuscated internal class zzfro, a task run on a service connection, as unnamed/ServiceUnbindTask extends it.
package com.google.android.gms.internal.ads;

public abstract class zzfro implements Runnable {
    public abstract void zza();

    @Override
    public final void run() {
        zza();
    }
}
