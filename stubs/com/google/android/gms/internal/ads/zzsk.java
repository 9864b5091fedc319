// Stands in for Google Mobile Ads' obfuscated internal class zzsk (a media source), held by unnamed/AdSignalsHolder and driven by unnamed/MediaSourceList; with no ad media it has an empty timeline (zzA) and nothing to prepare or release.
package com.google.android.gms.internal.ads;

import android.os.Handler;

public class zzsk {
    public zzcn zzA() {
        return zzcn.zza;
    }

    public void zzB(zzsg period) {
    }

    public void zzg(Handler handler, h2 listener) {
    }

    public void zzh(Handler handler, h2 listener) {
    }

    public void zzi(zzsj caller) {
    }

    public void zzm(zzsj caller, zzfz transferListener, zznb analytics) {
    }

    public void zzp(zzsj caller) {
    }

    public void zzr(h2 listener) {
    }

    public void zzs(h2 listener) {
    }
}
