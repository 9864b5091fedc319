// Stands in for Google Mobile Ads' obfuscated internal class zzgx, the listener unnamed/SwitchingSampleReader holds (type only).
package com.google.android.gms.internal.ads;

public class zzgx {
}
