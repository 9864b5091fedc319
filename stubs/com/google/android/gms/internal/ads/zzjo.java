// Stands in for Google Mobile Ads' obfuscated internal class zzjo, the media source caller unnamed/MediaSourceList makes for itself (type and constructor only).
package com.google.android.gms.internal.ads;

import unnamed.MediaSourceList;

public class zzjo extends zzsj {
    public final MediaSourceList list;

    public zzjo(MediaSourceList list) {
        this.list = list;
    }
}
