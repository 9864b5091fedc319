// Stands in for Google Mobile Ads' obfuscated internal class client.zzl, the load error type of unnamed/AdEventListener (type only).
package com.google.android.gms.ads.internal.client;

public class zzl {
}
