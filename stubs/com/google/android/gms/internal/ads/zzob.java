// Stands in for Google Mobile Ads' obfuscated internal interface zzob, the audio position listener unnamed/AudioTrackPositionTracker holds (type only).
package com.google.android.gms.internal.ads;

public interface zzob {
}
