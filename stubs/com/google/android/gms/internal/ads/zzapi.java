// Stands in for Google Mobile Ads' obfuscated internal class zzapi, which keeps the latest network capabilities unnamed/NetworkCapabilityCallback reports.
package com.google.android.gms.internal.ads;

import android.net.NetworkCapabilities;

public class zzapi {
    public NetworkCapabilities a;
}
