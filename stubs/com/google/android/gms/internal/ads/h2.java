// Stands in for Google Mobile Ads' obfuscated internal class h2, the event listener unnamed/MediaSourceList makes for one of its holders, held by unnamed/AdSignalsHolder.
package com.google.android.gms.internal.ads;

import unnamed.MediaSourceHolder;
import unnamed.MediaSourceList;

public class h2 {
    public final MediaSourceList list;
    public final MediaSourceHolder holder;

    public h2(MediaSourceList list, MediaSourceHolder holder) {
        this.list = list;
        this.holder = holder;
    }
}
