// Stands in for Google Mobile Ads' obfuscated internal class zznb, the analytics collector unnamed/MediaSourceList passes on (type only).
package com.google.android.gms.internal.ads;

public class zznb {
}
