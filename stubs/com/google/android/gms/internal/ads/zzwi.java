// Stands in for Google Mobile Ads' obfuscated internal class zzwi (a media buffer allocator: zzb hands out a 64 KiB allocation, zzc takes one back), as unnamed/ByteSegmentQueue uses it.
package com.google.android.gms.internal.ads;

import java.util.ArrayDeque;

public class zzwi {
    public static final int ALLOCATION_LENGTH = 65536;
    private final ArrayDeque<zzwb> free = new ArrayDeque<>();

    public synchronized zzwb zzb() {
        zzwb allocation = free.poll();
        return allocation != null ? allocation : new zzwb(new byte[ALLOCATION_LENGTH]);
    }

    public synchronized void zzc(zzwb allocation) {
        free.push(allocation);
    }
}
