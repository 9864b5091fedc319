// Stands in for Google Mobile Ads' obfuscated internal class client.zzax, the ad listener unnamed/AdLoadCallback extends.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.AdListener;

public class zzax extends AdListener {
}
