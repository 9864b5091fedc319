// Stands in for Google Mobile Ads' obfuscated internal class zzbmy, a loaded custom-format ad as unnamed/CustomFormatAdForwarder receives it (type only).
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class zzbmy implements NativeCustomFormatAd {
}
