// Stands in for Google Mobile Ads' obfuscated internal class zzsj, held by unnamed/AdSignalsHolder (type only).
package com.google.android.gms.internal.ads;

public class zzsj {
}
