// Stands in for Google Mobile Ads' obfuscated internal class overlay.zzl, an ad overlay: its activity zzb and what it shows c, as unnamed/BlurredBitmapTask reads them.
package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;

public class zzl {
    public final Activity zzb;
    public final AdOverlayInfoParcel c;

    public zzl(Activity activity, AdOverlayInfoParcel info) {
        this.zzb = activity;
        this.c = info;
    }
}
