// Stands in for Google Mobile Ads' obfuscated internal class zzen (the media utilities); the binary search, clamp and timestamp scaling that unnamed/ seek maps call.
package com.google.android.gms.internal.ads;

public final class zzen {
    public static final int zza = android.os.Build.VERSION.SDK_INT;

    // Whether an AudioFormat encoding is linear PCM (8, 16, 24, 32 bit or float, either byte order).
    public static boolean zzV(int encoding) {
        return encoding == 3 || encoding == 2 || encoding == 268435456 || encoding == 21 || encoding == 1342177280
                || encoding == 22 || encoding == 1610612736 || encoding == 4;
    }

    // Index of the largest element below value (with inclusive, the first element equal to it if any); with stayInBounds never below 0.
    public static int zzd(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = java.util.Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    // The calling thread's looper, else the main one.
    public static android.os.Looper zzE() {
        android.os.Looper looper = android.os.Looper.myLooper();
        return looper != null ? looper : android.os.Looper.getMainLooper();
    }

    // The AudioFormat output channel mask for a channel count (CHANNEL_INVALID when there is none).
    public static int zzj(int channelCount) {
        switch (channelCount) {
            case 1: return android.media.AudioFormat.CHANNEL_OUT_MONO;
            case 2: return android.media.AudioFormat.CHANNEL_OUT_STEREO;
            case 3: return android.media.AudioFormat.CHANNEL_OUT_STEREO | android.media.AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 4: return android.media.AudioFormat.CHANNEL_OUT_QUAD;
            case 5: return android.media.AudioFormat.CHANNEL_OUT_QUAD | android.media.AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 6: return android.media.AudioFormat.CHANNEL_OUT_5POINT1;
            case 7: return android.media.AudioFormat.CHANNEL_OUT_5POINT1 | android.media.AudioFormat.CHANNEL_OUT_BACK_CENTER;
            case 8: return android.media.AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
            case 12: return android.media.AudioFormat.CHANNEL_OUT_7POINT1POINT4;
            default: return android.media.AudioFormat.CHANNEL_INVALID;
        }
    }

    public static long zzr(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    public static long zzw(long timestamp, long multiplier, long divisor) {
        if (divisor >= multiplier && divisor % multiplier == 0) {
            return timestamp / (divisor / multiplier);
        }
        if (divisor < multiplier && multiplier % divisor == 0) {
            return timestamp * (multiplier / divisor);
        }
        return (long) (timestamp * ((double) multiplier / divisor));
    }
}
