// Stands in for Google Mobile Ads' obfuscated internal class zzsr, the media source event listeners (each with its handler) that unnamed/MediaSourceList registers with zzb.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.util.Pair;

import java.util.concurrent.CopyOnWriteArrayList;

public class zzsr {
    private final CopyOnWriteArrayList<Pair<Handler, zzko>> listeners = new CopyOnWriteArrayList<>();

    public void zzb(Handler handler, zzko listener) {
        listeners.add(Pair.create(handler, listener));
    }
}
