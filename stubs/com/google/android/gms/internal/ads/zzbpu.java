// Stands in for Google Mobile Ads' obfuscated internal interface zzbpu, a gmsg handler (the ad view and its params), as unnamed/WeakCallbackListener implements it.
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface zzbpu {
    void zza(Object view, Map params);
}
