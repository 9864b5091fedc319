// Stands in for Google Mobile Ads' obfuscated internal class zzby, the playback parameters a media clock holds (type only, for unnamed/SwitchingSampleReader).
package com.google.android.gms.internal.ads;

public class zzby {
}
