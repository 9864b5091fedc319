// Stands in for Google Mobile Ads' obfuscated internal class zzjs, the player unnamed/MediaSourceList belongs to (type only).
package com.google.android.gms.internal.ads;

public class zzjs {
}
