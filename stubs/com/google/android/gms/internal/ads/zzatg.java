// Stands in for Google Mobile Ads' obfuscated internal class zzatg (type only, for unnamed/EmptyTimeline and H264Reader).
package com.google.android.gms.internal.ads;

public class zzatg {
}
