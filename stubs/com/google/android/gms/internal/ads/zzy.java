// Stands in for Google Mobile Ads' obfuscated internal class zzy, the cache entry unnamed/ObjectKey creates (type and constructor only).
package com.google.android.gms.internal.ads;

public class zzy {
}
