// Stands in for Google Mobile Ads' obfuscated internal class zzceu, the ad tracker unnamed/AdTrackingHandler gives ad URLs to; with no ads served it tracks nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class zzceu {
    public void zzl(Context context, String url) {
    }

    public void zzp(Context context, String url) {
    }
}
