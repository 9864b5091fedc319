// Stands in for Google Mobile Ads' obfuscated internal class zzgi (a decoder input buffer: crypto info zza, data zzb, supplemental data zze), as unnamed/ByteSegmentQueue reads a sample into it.
package com.google.android.gms.internal.ads;

import java.nio.ByteBuffer;

public class zzgi {
    public final zzgf zza = new zzgf();
    public ByteBuffer zzb;
    public ByteBuffer zze;
    private int flags;

    public boolean zzk() {
        return (flags & 0x40000000) != 0;
    }

    public boolean zze() {
        return (flags & 0x10000000) != 0;
    }

    // Makes room for a sample of the given length, keeping what is already in zzb.
    public void zzi(int length) {
        if (zzb == null) {
            zzb = ByteBuffer.allocate(length);
        } else if (zzb.remaining() < length) {
            ByteBuffer larger = ByteBuffer.allocate(zzb.position() + length);
            zzb.flip();
            larger.put(zzb);
            zzb = larger;
        }
    }
}
