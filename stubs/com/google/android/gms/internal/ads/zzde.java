// Stands in for Google Mobile Ads' obfuscated internal class zzde, the clock unnamed/SwitchingSampleReader builds its standalone clock from (type only).
package com.google.android.gms.internal.ads;

public class zzde {
}
