// Stands in for Google Mobile Ads' obfuscated internal class zzyx (a constant-bitrate seek map); unnamed/UnknownDurationSeekMap extends it and maps a byte position to a time with zza.
package com.google.android.gms.internal.ads;

public class zzyx {
    public final long inputLength;
    public final long firstFramePosition;
    public final int bitrate;
    public final int frameSize;
    public final boolean allowSeeksIfLengthUnknown;

    public zzyx(long inputLength, long firstFramePosition, int bitrate, int frameSize, boolean allowSeeksIfLengthUnknown) {
        this.inputLength = inputLength;
        this.firstFramePosition = firstFramePosition;
        this.bitrate = bitrate;
        this.frameSize = frameSize;
        this.allowSeeksIfLengthUnknown = allowSeeksIfLengthUnknown;
    }

    public final long zza(long position) {
        return Math.max(0L, position - firstFramePosition) * 8L * 1000000L / bitrate;
    }
}
