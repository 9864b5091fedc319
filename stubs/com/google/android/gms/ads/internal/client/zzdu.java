// Stands in for Google Mobile Ads' obfuscated internal class client.zzdu, an ad view's client: its listener d is told the current response (zzi), which is none with no ad fill.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.zzfzc;

public class zzdu {
    public final zzfzc d;

    public zzdu(zzfzc listener) {
        this.d = listener;
    }

    public Object zzi() {
        return null;
    }
}
