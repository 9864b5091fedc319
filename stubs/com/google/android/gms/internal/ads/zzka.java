// Stands in for Google Mobile Ads' obfuscated internal class zzka, the renderer unnamed/SwitchingSampleReader may hold (type only).
package com.google.android.gms.internal.ads;

public class zzka {
}
