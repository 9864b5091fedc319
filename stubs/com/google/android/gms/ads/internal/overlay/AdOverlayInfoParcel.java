// Stands in for Google Mobile Ads' ads.internal.overlay.AdOverlayInfoParcel, what an ad overlay shows; the background options zzo unnamed/BlurredBitmapTask reads.
package com.google.android.gms.ads.internal.overlay;

import com.google.android.gms.ads.internal.zzj;

public class AdOverlayInfoParcel {
    public zzj zzo;
}
