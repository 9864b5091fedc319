// Stands in for Google Mobile Ads' obfuscated internal class zzko, the media and DRM event listener unnamed/MediaSourceList registers (type only).
package com.google.android.gms.internal.ads;

public class zzko {
}
