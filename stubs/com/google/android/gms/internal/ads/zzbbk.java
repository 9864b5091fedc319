// Stands in for Google Mobile Ads' obfuscated internal class zzbbk, the owner handed to unnamed/ActionRunnable2 (type only).
package com.google.android.gms.internal.ads;

public class zzbbk {
}
