// Stands in for Google Mobile Ads' obfuscated internal class zzsj (the caller a media source reports to), held by unnamed/AdSignalsHolder (type only).
package com.google.android.gms.internal.ads;

public class zzsj {
}
