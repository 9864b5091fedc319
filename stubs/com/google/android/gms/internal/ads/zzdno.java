// Stands in for Google Mobile Ads' obfuscated internal class zzdno, the source handed to unnamed/WeakCallbackListener (type only).
package com.google.android.gms.internal.ads;

public class zzdno {
}
